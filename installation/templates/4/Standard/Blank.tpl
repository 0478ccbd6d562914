<?xml version="1.0" encoding="UTF-8"?>
<Plot Application="CifWin">
  <Context/>
  <TemplateSettings/>
</Plot>
