/*
 * Reads a local XML file, named by the constructor or setFileName, into a ConfigInfo whose
 * internal flag comes from the text of an internal element.
 */
package com.ixraren.epg.config;

import com.ixraren.epg.LocalXmlFactoryBase;
import com.ixraren.epg.utils.CommonUtils;

import org.xml.sax.Attributes;

public class ConfigXmlFactory extends LocalXmlFactoryBase<ConfigInfo> {

    private ConfigInfo configInfo;
    private String fileName;
    
    public ConfigXmlFactory() {
        super();
    }
    
    public ConfigXmlFactory(String fileName) {
        super();
        this.fileName = fileName;
    }

    @Override
    protected ConfigInfo createContent() {
        // The new object is also kept in configInfo, and xmlEndElement writes to that field
        // instead of its content argument, so createContent must run before any element is
        // handled.
        configInfo = new ConfigInfo();
        return configInfo;
    }

    @Override
    protected void xmlEndElement(String parent, String value, ConfigInfo content) {
        if ("internal".equals(parent)) {
            configInfo.internal = CommonUtils.parseBoolean(value, false);
        }
    }

    @Override
    protected void xmlStartElement(String name, ConfigInfo content, Attributes atts) {
    }

    @Override
    protected String getFileName() {
        return fileName;
    }
    
    public void setFileName(String name) {
        fileName = name;
    }
}
