/*
 * Writes an uncompressed, big-endian TIFF with one image file directory, fed band by band from
 * BufferedImages. Callers set size, resolution, rows per strip, depth, samples and photometric
 * first, then call writeHeader, which builds the directory entries, precomputes where every strip
 * will land and writes header, directory and out-of-line values. Each writeBlock then appends
 * pixel data straight after them, and finish closes the stream. The precomputed offsets match only
 * when blocks arrive top to bottom and each holds the rows of one strip. offsetY counts rows
 * written and drives dithering and the status-bar progress.
 */
package com.galmetec.logFrame.print.plot;

import com.galmetec.plotutil.imageWriter.ColorType;
import com.galmetec.plotutil.imageWriter.ImageWriter;
import com.galmetec.plotutil.util.Utilities;

import java.awt.image.BufferedImage;
import java.awt.image.WritableRaster;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.apache.commons.lang.StringUtils;
import org.openide.awt.StatusDisplayer;

public final class XeroxTiffWriter implements ImageWriter {
	// TIFF tags
	private static final int NewSubfileType = 254;
	private static final int ImageWidth = 256;
	private static final int ImageLength = 257;
	private static final int BitsPerSample = 258;
	private static final int Compression = 259;
	private static final int PhotometricInterpretation = 262;
	private static final int FillOrder = 266;
	private static final int StripOffsets = 273;
	private static final int Orientation = 274;
	private static final int SamplesPerPixel = 277;
	private static final int RowsPerStrip = 278;
	private static final int StripByteCounts = 279;
	private static final int XResolution = 282;
	private static final int YResolution = 283;
	private static final int ResolutionUnit = 296;
	private static final int ColorMap = 320;

	/**
	 * Directory entries filled by writeHeader and written in tag order after sortFields.
	 */
	private ArrayList<FieldBase> ifd = new ArrayList<FieldBase>();
	private OutputStream outputStream;

	private int imageWidth;//图片宽度
	private int imageHeight;//图片高度
	private int xResolution; // Dpi
	private int yResolution; // Dpi
	private int rowsPerStrip;
	private int bitsPerSample = 8; // 每个像素分量存贮的位数
	private int samplesPerPixel = 3;
	private ColorType colorType;		    //颜色
	private int[] colorMap; // 颜色索引
	private int photometric;// 0: WhiteIsZero, 1: BlackIsZero, 2: RGB, 3: Color Map
	/**
	 * One entry per strip, computed in writeHeader as absolute file positions and even-rounded
	 * byte counts.
	 */
	private int[] stripOffsets;		//存放地址
	private int[] stripByteCounts;	//存放数据的 长度
	/**
	 * Rows written so far; keeps the dither pattern continuous across blocks and feeds the
	 * progress percentage.
	 */
	private int offsetY = 0;

	public XeroxTiffWriter(String outputFilePath) throws FileNotFoundException {
		createOutputTiffFile(outputFilePath);
	}

	public XeroxTiffWriter(OutputStream outputStream) {
		this.outputStream = outputStream;
	}


	public void writeBlock(BufferedImage block) throws IOException {
		WritableRaster raster = block.getRaster();
		int width = block.getWidth();
		int height = block.getHeight();

		if (bitsPerSample == 1) {
			// Packed rows round up to whole bytes: a width of 1001 gives 126 bytes per row, bits
			// filled most significant first.
			int paddedWidth = (imageWidth + 7) / 8;
			byte[] tmpbuf = new byte[block.getWidth() * 3];
			byte[] printBuf = new byte[paddedWidth * block.getHeight()];

			// 只处理不超过图片宽度的列
			if (block.getWidth() > imageWidth)
				width = imageWidth;
			else
				width = block.getWidth();
			for (int jj = 0; jj < block.getHeight(); jj++) {
				// Reads one row; each byte of tmpbuf is then treated as one pixel.
				raster.getDataElements(0, jj, block.getWidth(), 1, tmpbuf);
				if (colorType == ColorType.GrayByBW) {
					// 灰度按抖动矩阵转为黑白
					for (int rr = 0; rr < width; rr++) {
						// A pixel sets its bit when it is 0 or below the pattern threshold picked
						// by row and column each taken mod 16; the row includes offsetY so the
						// pattern lines up between blocks.
						if ((tmpbuf[rr] & 0xff) == 0
								|| (tmpbuf[rr] & 0xff) < Utilities.colorPattern[(offsetY + jj) & 0xf][rr & 0xf]) {
							printBuf[paddedWidth * jj + rr / 8] |= (0x80 >> (rr % 8));
						}
					}
				} else {
					for (int rr = 0; rr < width; rr++) {
						// Without dithering any pixel that is not exactly 255 sets its bit.
						if ((tmpbuf[rr] & 0xff) < 255) {
							printBuf[paddedWidth * jj + rr / 8] |= (0x80 >> (rr % 8));
						}
					}
				}
			}
			// The whole packed block goes out as a single strip.
			writeStrip(printBuf);
		} else {
			// 灰度,彩色 无压缩图片
			width = block.getWidth();
			height = block.getHeight();
			// The raster's own element array is written as is, so sample order follows the image
			// type.
			Object buf = raster.getDataElements(0, 0, width, height, null);
			if (buf instanceof byte[]) {
				byte[] byteBuf = (byte[]) buf;
				writeStrip(byteBuf);
			} else if (buf instanceof short[]) {
				short[] shortBuf = (short[]) buf;
			} else if (buf instanceof int[]) {
				int[] intBuf = (int[]) buf;
			}

		}

		offsetY += block.getHeight();
		showInfo();
	}



	private void showInfo() {  
		double percent = (double)offsetY / (double)imageHeight * 100;
		// For example 1500 of 6000 rows shows " 25.00%".
		String percentTip = String.format("Print %6.2f%% ...", percent);  
		StatusDisplayer.getDefault().setStatusText(percentTip, 1000);
	}

	public void finish() throws IOException {
		close();
	}

	public void setImageWidth(int width) {
		this.imageWidth = width;
	}

	public void setImageHeight(int height) {
		this.imageHeight = height;
	}

	public void setResolution(int resolution) {
		this.setResolution(resolution, resolution);
	}

	public void setResolution(int xResolution, int yResolution) {
		this.xResolution = xResolution;
		this.yResolution = yResolution;
	}

	public void setRowsPerStrip(int rows) {
		this.rowsPerStrip = rows;
	}

	/**
	 * writeHeader always writes Compression 1, uncompressed.
	 */
	@Deprecated
	public void setCompression(boolean compression) {
		// no-op
	}

	public void setBitsPerSample(int bitsPerSample) {
		this.bitsPerSample = bitsPerSample;
	}

	public void setSamplesPerPixel(int samplesPerPixel) {
		this.samplesPerPixel = samplesPerPixel;
	}

	public void setColorType(ColorType colorType) {
		this.colorType = colorType;
	}

	public void setPhotometric(int photometric) {
		this.photometric = photometric;
	}

	public void setColorMap(int[] colorMap) {
		this.colorMap = colorMap;
	}

	/* 创建/打开 文件流 */
	public void createOutputTiffFile(String outputFilePath)
			throws FileNotFoundException {
		// A blank path leaves the writer without a stream, and an already open stream is kept.
		if (StringUtils.isBlank(outputFilePath)) {
			return;
		}

		if (outputStream != null) {
			return;
		}
		File imgfile = new File(outputFilePath);
		// An existing file is deleted before reopening; otherwise missing parent directories are
		// created.
		if (imgfile.exists()) {
			imgfile.delete();
		} else {
			File dir = imgfile.getParentFile();
			if (dir != null && !dir.exists()) {
				dir.mkdirs();
			}
		}
		outputStream = new FileOutputStream(imgfile);
	}

	/* 写文件头 */
	public void writeHeader() throws IOException {

		// Entries are collected in any order and sorted by tag only just before writing.
		ifd.add(new FieldLong(NewSubfileType, 0));
		ifd.add(new FieldShort(PhotometricInterpretation, photometric));

		// Photometric 3 is palette color, which takes a ColorMap entry.
		if (photometric == 3) {
			addColorMapField();
		}

		ifd.add(new FieldShort(FillOrder, 1));
		ifd.add(new FieldShort(Orientation, 1)); // 图片方向 默认为左上
		ifd.add(new FieldLong(ImageWidth, imageWidth));
		ifd.add(new FieldLong(ImageLength, imageHeight));
		ifd.add(new FieldShort(BitsPerSample, bitsPerSample));
		ifd.add(new FieldShort(SamplesPerPixel, samplesPerPixel));
		// Compression 1 means none and ResolutionUnit 2 means inch, so the resolutions are dots
		// per inch.
		ifd.add(new FieldShort(Compression, 1));
		ifd.add(new FieldShort(ResolutionUnit, 2));
		ifd.add(new FieldLong(RowsPerStrip, rowsPerStrip));
		// Each resolution is a rational with denominator 1, eight bytes, so it is stored out of
		// line.
		ifd.add(new FieldRational(XResolution, new int[] { xResolution, 1 }));
		ifd.add(new FieldRational(YResolution, new int[] { yResolution, 1 }));

		int sz = 0;
		int offset;
		int stripIndex;
		int len;

		// Header, IFD (including the two strip entries added below) and out-of-line values.
		len = 8 + 6 + (ifd.size() + 2) * 12;
		for (FieldBase f : ifd) {
			if (f.getValueSize() > 4)
				len += f.getValueSize();
		}
		// First strip data starts here; rowsPerStrip must be above zero, since the strip count is
		// the ceiling of imageHeight over it, e.g. 1000 rows at 300 per strip gives 4 strips, the
		// last of 100 rows.
		offset = len;
		// calculate size of data
		stripIndex = imageHeight / rowsPerStrip
				+ (imageHeight % rowsPerStrip == 0 ? 0 : 1);

		stripByteCounts = new int[stripIndex];
		this.stripOffsets = new int[stripIndex];

		// Reserves 4 bytes per strip in both the StripOffsets and StripByteCounts arrays when they
		// do not fit inline.
		if (stripIndex > 1)
			offset += stripIndex * 2 * 4;

		// Each strip's offset is the previous offset plus the previous padded size; sz is still 0
		// for the first strip.
		for (int strip = 0; strip < stripIndex; strip++) {
			offset += sz;
			stripOffsets[strip] = offset;
			int height = rowsPerStrip;
			if (strip == stripIndex - 1 && (imageHeight % rowsPerStrip) > 0) {
				height = imageHeight % rowsPerStrip;
			}
			// For 1 bit, width 1001 and 300 rows give 126 * 300 = 37800 bytes.
			if (bitsPerSample == 1) {
				int paddedWidth = (imageWidth + 7) / 8;
				sz = paddedWidth * height;

			} else {
				// Other depths are counted as one byte per sample.
				sz = imageWidth * samplesPerPixel * height; // 非单色

			}

			// Odd sizes round up to even, matching the pad byte writeStrip appends.
			if ((sz & 1) == 1) {
				sz++;
			}

			stripByteCounts[strip] = sz;
		}
		// These two entries were counted above only as directory slots; their values fit inline
		// for a single strip or use the reserve added for several.
		ifd.add(new FieldLong(StripByteCounts, stripByteCounts));
		ifd.add(new FieldLong(StripOffsets, stripOffsets));

		// Writing the header
		ByteBuffer buf = ByteBuffer.allocate(10);
		// Byte-order mark MM (big-endian), magic 42, first directory offset 8, then the entry
		// count that opens the directory.
		putByte(77, buf);
		putByte(77, buf);
		putByte(0, buf);
		putByte(42, buf);
		int addr = 8;
		putLong(addr, buf);
		putShort(ifd.size(), buf);
		buf.flip();
		outputStream.write(buf.array());
		
		// TIFF needs entries in ascending tag order; out-of-line values are laid out after
		// sorting, but their total size, and so the first strip offset, does not depend on order.
		sortFields();
		writeFields();
	}

	// Add the color map to the IFD
	private void addColorMapField() {
		// The map is added only if it has at least one color per possible value, e.g. 256 for 8
		// bits.
		int size = (int) Math.pow(2, bitsPerSample);
		if (colorMap == null || colorMap.length < size)
			return;
		// 257 stretches 8-bit channels to 16 bits (255 * 257 = 65535); the table holds all reds,
		// then all greens, then all blues, so 0xFF8000 gives 65535, 32896 and 0.
		int factor = 257;
		int[] flatTable = new int[3 * colorMap.length];
		for (int i = 0; i < colorMap.length; ++i) {
			flatTable[i] = ((colorMap[i] >> 16) & 0xff) * factor;
			flatTable[i + colorMap.length] = ((colorMap[i] >> 8) & 0xff)
					* factor;
			flatTable[i + 2 * colorMap.length] = (colorMap[i] & 0xff)
					* factor;
		}
		ifd.add(new FieldShort(ColorMap, flatTable));
	}

	private void sortFields() { // 对IFD 信息进行排序
		Comparator<FieldBase> c = new Comparator<FieldBase>() {
			public int compare(FieldBase arg0, FieldBase arg1) {
				return Integer.compare(arg0.getTag(), arg1.getTag());
			}

		};
		Collections.sort(ifd, c);
	}


	/**
	 * 2 bytes of entry count, 12 per entry and 4 for the next-directory offset.
	 */
	private int getIfdSize() {
		return 6 + ifd.size() * 12;
	}

	/* 写段/条头信息 */
	private void writeFields() throws IOException {
		// Values longer than 4 bytes are placed after the directory in list order at a running
		// offset; writeValue later emits them in that same order so the offsets hold.
		int offset = 8 + getIfdSize();
		for (FieldBase f : ifd) {
			// set offset if field has to be stored outside of Field structure
			int fieldSize = f.getValueSize();
			// Fields without data use their declared data count as size instead.
			if (fieldSize < 0)
				fieldSize = f.getDataCount();
			if (fieldSize > 4) {
				f.setOffset(offset);
				offset += fieldSize;
			}
			f.writeField(outputStream);
		}

		// writing "next IFD offset" (0 for the last IFD)
		writeLong(0, outputStream);

		for (FieldBase f : ifd) {
			f.writeValue(outputStream);
		}
	}

	/** 写实际的段/条 数据 */
	public void writeStrip(byte[] data) throws IOException {
		// Empty blocks are skipped without writing.
		if (data.length == 0) {
			return;
		}
		

		// Odd lengths get a pad byte so each strip takes the even size counted in writeHeader.
		writeBytes(data, outputStream);

		if ((data.length & 1) == 1) {
			writeByte(0, outputStream);
		}
	}

	public void close() throws IOException {
		// finish reaches here too; the stream is flushed and closed, so no more writes can follow.
		outputStream.flush();
		outputStream.close();
	}

	/* 抽象 Field 字段 */
	public abstract class FieldBase {
		/**
		 * Tag, TIFF type code and value count of one directory entry; subclasses fill data with
		 * the big-endian value bytes.
		 */
		private int tag;
		private int fieldType; // 类型
		private int count; // 数量
		protected byte[] data; // 数据
		private int offset;
		private int dataCount;

		protected FieldBase(int tag, int fieldType, int count) {
			this.tag = tag;
			this.fieldType = fieldType;
			this.count = count;

		}

		public void setDataCount(int count) {
			this.dataCount = count;
		}

		public int getDataCount() {
			return dataCount;
		}

		// 数据长度 按2字节对齐
		public int getValueSize() {
			// -1 marks a field with no data; otherwise the length rounded up to even, so 5 bytes
			// give 6.
			if (data == null)
				return -1;
			return (data.length + 1) & ~1;
		}

		public int getTag() {
			return tag;
		}

		public void setOffset(int offset) {
			this.offset = offset;
		}

		// 写入IFD 头信息
		public void writeField(OutputStream fileChannel) throws IOException {

			// Writes the 12-byte entry: tag, type and count, then either the value left-justified
			// and zero-padded to 4 bytes or, when longer, the offset set by writeFields.
			ByteBuffer buf = ByteBuffer.allocate(8);
			putShort(tag, buf);
			putShort(fieldType, buf);
			putLong(count, buf);
			buf.flip();
			fileChannel.write(buf.array());
			// dataCount follows the actual data length, which decides inline versus offset.
			if (data != null) {
				dataCount = data.length;
			}

			if (dataCount <= 4) {
				if (data == null) {
					for (int i = 0; i < 4; i++) {
						writeByte(0, fileChannel);
					}
				} else {
					writeBytes(data, fileChannel);
					for (int i = dataCount; i < 4; i++) {
						writeByte(0, fileChannel);
					}
				}
			} else {
				writeLong(offset, fileChannel);
			}

		}

		// 写入详细字段信息
		public void writeValue(OutputStream fileChannel) throws IOException {
			// Only out-of-line values are written here, padded to even like getValueSize.
			if (data == null)
				return;
			if (data.length <= 4)
				return;
			writeBytes(data, fileChannel);
			if ((data.length & 1) == 1)
				writeByte(0, fileChannel);
		}
	}

	/* short ---- 16 */
	public class FieldShort extends FieldBase {
		public FieldShort(int tag, int value) {
			// Type 3 is SHORT: two big-endian bytes, higher bits of the int dropped.
			super(tag, 3, 1);
			this.data = new byte[2];
			data[0] = (byte) (value >> 8);
			data[1] = (byte) value;
		}

		public FieldShort(int tag, int values[]) {
			super(tag, 3, values.length);
			this.data = new byte[values.length * 2];
			int ptr = 0;
			for (int value : values) {
				data[ptr++] = (byte) (value >> 8);
				data[ptr++] = (byte) value;
			}
		}

	}

	/* Long ---- 32 */
	public class FieldLong extends FieldBase {
		public FieldLong(int tag, int value) {
			// Type 4 is LONG: four big-endian bytes per value.
			super(tag, 4, 1);
			data = new byte[4];
			data[0] = (byte) (value >> 24);
			data[1] = (byte) (value >> 16);
			data[2] = (byte) (value >> 8);
			data[3] = (byte) (value);
		}

		public FieldLong(int tag, int values[]) {
			super(tag, 4, values.length);
			data = new byte[values.length * 4];
			int ptr = 0;
			for (int value : values) {
				this.data[ptr++] = (byte) (value >> 24);
				this.data[ptr++] = (byte) (value >> 16);
				this.data[ptr++] = (byte) (value >> 8);
				this.data[ptr++] = (byte) (value);
			}
		}
	}

	/* Rational ---- 2 x 32 */
	public class FieldRational extends FieldBase {
		public FieldRational(int tag, int values[]) {
			this(tag, new int[][] { values });
		}

		public FieldRational(int tag, int values[][]) {
			// Type 5 is RATIONAL: each pair is numerator then denominator, eight bytes, counted as
			// one value.
			super(tag, 5, values.length);
			data = new byte[values.length * 8];
			int ptr = 0;
			for (int[] value : values) {
				this.data[ptr++] = (byte) (value[0] >> 24);
				this.data[ptr++] = (byte) (value[0] >> 16);
				this.data[ptr++] = (byte) (value[0] >> 8);
				this.data[ptr++] = (byte) (value[0]);
				this.data[ptr++] = (byte) (value[1] >> 24);
				this.data[ptr++] = (byte) (value[1] >> 16);
				this.data[ptr++] = (byte) (value[1] >> 8);
				this.data[ptr++] = (byte) (value[1]);
			}
		}
	}

	/* Byte -------8 */
	public class FieldByte extends FieldBase {
		public FieldByte(int tag, byte[] values) {
			// Type 1 is BYTE; the given array is used directly as the value.
			super(tag, 1, values.length);
			data = values;
		}
	}

	/* Undefined */
	public class FieldUndefined extends FieldBase {
		public FieldUndefined(int tag, byte[] values) {
			// Type 7 is UNDEFINED, raw bytes.
			super(tag, 7, values.length);
			data = values;
		}
	}

	public class FieldImage extends FieldBase {
		public FieldImage(int byteCount) {
			// Tag 273 is StripOffsets; this form carries no data, so writeFields uses the
			// even-rounded byte count as its out-of-line size.
			super(273, 4, 1);
			this.setDataCount((byteCount + 1) & ~1);
		}

		public FieldImage(byte[] b) {
			super(273, 4, 1);
			data = b;

		}
	}

	/* Ascii ------- 8 */
	public class FieldAscii extends FieldBase {
		public FieldAscii(int tag, String values) {
			// Type 2 is ASCII; getBytes uses the platform default charset and the count includes
			// the terminating zero.
			super(tag, 2, values.getBytes().length + 1);
			byte[] b = values.getBytes();
			// one extra byte left as the null terminator
			data = new byte[b.length + 1];
			System.arraycopy(b, 0, data, 0, b.length);
		}
	}

	/**
	 * These helpers write most significant byte first, matching the MM header.
	 */
	private void putByte(int v, ByteBuffer buf) throws IOException {
		buf.put((byte) (v & 0xFF));
	}

	private void putShort(int v, ByteBuffer buf) throws IOException {
		buf.put((byte) ((v >> 8) & 0xFF));
		buf.put((byte) (v & 0xFF));
	}

	private void putLong(int v, ByteBuffer buf) throws IOException {
		buf.put((byte) ((v >> 24) & 0xFF));
		buf.put((byte) ((v >> 16) & 0xFF));
		buf.put((byte) ((v >> 8) & 0xFF));
		buf.put((byte) (v & 0xFF));
	}

	private void writeByte(int v, OutputStream fileChannel) throws IOException {
		ByteBuffer buf = ByteBuffer.allocate(1);
		putByte(v, buf);
		buf.flip();
		fileChannel.write(buf.array());
	}

	private void writeBytes(byte[] v, OutputStream fileChannel)
			throws IOException {
		ByteBuffer buf = ByteBuffer.allocate(v.length);
		buf.put(v);
		buf.flip();
		fileChannel.write(buf.array());
	}

	@SuppressWarnings("unused")
	private void writeLongs(int[] v, OutputStream fileChannel)
			throws IOException {
		ByteBuffer buf = ByteBuffer.allocate(v.length * 4);
		for (int i = 0; i < v.length; i++) {
			putLong(v[i], buf);
		}
		buf.flip();
		fileChannel.write(buf.array());
	}

	private void writeShort(int v, OutputStream fileChannel) throws IOException {
		ByteBuffer buf = ByteBuffer.allocate(2);
		putShort(v, buf);
		buf.flip();
		fileChannel.write(buf.array());
	}

	private void writeLong(int v, OutputStream fileChannel) throws IOException {
		ByteBuffer buf = ByteBuffer.allocate(4);
		putLong(v, buf);
		buf.flip();
		fileChannel.write(buf.array());
	}

}
