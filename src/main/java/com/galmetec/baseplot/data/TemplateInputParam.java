/*
 * A plain holder filled through its setters and read through its getters, with no checks. Its
 * fields stay null, and its type stays 0, until they are set.
 */
package com.galmetec.baseplot.data;

import java.io.InputStream;

/**
 * A template chosen from the template store: its name, category, template type and a stream of
 * its contents.
 */
public class TemplateInputParam {

    private String templateName;
    private String category;
    /**
     * The stream is held as given; this class neither opens nor closes it.
     */
    private InputStream inputStream;
    private int templateType;

    public String getTemplateName() {
        return templateName;
    }

    public void setTemplateName(String templateName) {
        this.templateName = templateName;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public InputStream getInputStream() {
        return inputStream;
    }

    public void setInputStream(InputStream inputStream) {
        this.inputStream = inputStream;
    }

    public int getTemplateType() {
        return templateType;
    }

    public void setTemplateType(int templateType) {
        this.templateType = templateType;
    }
}
