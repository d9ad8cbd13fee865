/*
 * Holds the fields of one push message as a plain mutable bean: each getter returns its field and
 * each setter overwrites it, with no validation, copying or cross-field checks. Unset fields keep
 * Java defaults, so an int flag or time reads 0, a string or ActionPara reads null and
 * useLocalIconRes reads false, and callers cannot tell an explicit 0 from a missing value. The
 * meaning of the int codes is decided by the code that fills and reads the object; toString is the
 * only method that uses more than one field.
 */
package com.ixraren.tvsports.push.bean;

public class PushJsonMessage {

    /**
     * Fields are capitalized while setter parameters start lowercase, so setters such as
     * setMessageId assign without this. and still reach the field; renaming a parameter to exactly
     * match its field would turn the assignment into a self-assignment and leave the field
     * unchanged.
     */
    private int MessageId;
    private String MessageTitle;
    private String MessageBody;

    private int MessageClass;
    private int MessageType;
    private int ClickSupport;

    private int PopUpType;
    private int TextDisplayType;

    private String ApplicationPackage;
    private String ActionURI;
    private String ApplicationActivityClass;

    /**
     * Typed as Object, so it can hold any value, such as a map or a list; nothing here checks its
     * type, and toString prints it through its own toString.
     */
    private Object ActionPara;
    private String WebURL;

    private int LocalSaveFlag;

    private int DefaultFocusFlag;
    private int ExpiryTime;
    
    private int AddExtraPara;
    private int ExtraParaEncryptType;
    private int AddTimeStamp;
    
    /**
     * Held exactly as given and printed in full by toString, so logging this object writes the key
     * value out with it.
     */
    private String EncryptKey;

    private String IconImg;

    /**
     * Read through useLocalIconRes() rather than isUseLocalIconRes(), which JavaBeans
     * introspection does not treat as a property getter, so tools relying on that convention see
     * no readable property here. Together with localIconRes it is also left out of toString.
     */
    private boolean useLocalIconRes;
    
    /**
     * Reads 0 when never set; nothing ties it to useLocalIconRes, so callers must check that flag
     * before using this value.
     */
    private int localIconRes;

    private int ShowTime;
    private int DisplayTime;
    private int ExtincTime;
    private int DisplayType;

    
    
    public int getMessageId() {
        return MessageId;
    }

    public void setMessageId(int messageId) {
        MessageId = messageId;
    }

	public boolean useLocalIconRes() {
		return useLocalIconRes;
	}

	public void setUseLocalIconRes(boolean useLocalIconRes) {
		this.useLocalIconRes = useLocalIconRes;
	}

	public int getLocalIconRes() {
		return localIconRes;
	}

	public void setLocalIconRes(int localIconRes) {
		this.localIconRes = localIconRes;
	}

	
	public String getMessageTitle() {
        return MessageTitle;
    }
    
	public void setMessageTitle(String messageTitle) {
        MessageTitle = messageTitle;
    }
    public String getMessageBody() {
        return MessageBody;
    }
    public void setMessageBody(String messageBody) {
        MessageBody = messageBody;
    }
    public int getMessageClass() {
        return MessageClass;
    }
    public void setMessageClass(int messageClass) {
        MessageClass = messageClass;
    }
    public int getMessageType() {
        return MessageType;
    }
    public void setMessageType(int messageType) {
        MessageType = messageType;
    }
    public int getClickSupport() {
        return ClickSupport;
    }
    public void setClickSupport(int clickSupport) {
        ClickSupport = clickSupport;
    }
    public int getPopUpType() {
        return PopUpType;
    }
    public void setPopUpType(int popUpType) {
        PopUpType = popUpType;
    }
    public int getTextDisplayType() {
        return TextDisplayType;
    }
    public void setTextDisplayType(int textDisplayType) {
        TextDisplayType = textDisplayType;
    }
    public String getApplicationPackage() {
        return ApplicationPackage;
    }
    public void setApplicationPackage(String applicationPackage) {
        ApplicationPackage = applicationPackage;
    }
    public String getActionURI() {
        return ActionURI;
    }
    public void setActionURI(String actionURI) {
        ActionURI = actionURI;
    }
    public String getApplicationActivityClass() {
        return ApplicationActivityClass;
    }
    public void setApplicationActivityClass(String applicationActivityClass) {
        ApplicationActivityClass = applicationActivityClass;
    }
    public Object getActionPara() {
        return ActionPara;
    }
    public void setActionPara(Object actionPara) {
        ActionPara = actionPara;
    }
    public String getWebURL() {
        return WebURL;
    }
    public void setWebURL(String webURL) {
        WebURL = webURL;
    }
    public int getLocalSaveFlag() {
        return LocalSaveFlag;
    }
    public void setLocalSaveFlag(int localSaveFlag) {
        LocalSaveFlag = localSaveFlag;
    }
    public int getDefaultFocusFlag() {
        return DefaultFocusFlag;
    }
    public void setDefaultFocusFlag(int defaultFocusFlag) {
        DefaultFocusFlag = defaultFocusFlag;
    }
    public int getExpiryTime() {
        return ExpiryTime;
    }
    public void setExpiryTime(int expiryTime) {
        ExpiryTime = expiryTime;
    }
    
    
    public int getAddExtraPara() {
        return AddExtraPara;
    }

    public void setAddExtraPara(int addExtraPara) {
        AddExtraPara = addExtraPara;
    }

    public int getExtraParaEncryptType() {
        return ExtraParaEncryptType;
    }

    public void setExtraParaEncryptType(int extraParaEncryptType) {
        ExtraParaEncryptType = extraParaEncryptType;
    }

    public int getAddTimeStamp() {
        return AddTimeStamp;
    }

    public void setAddTimeStamp(int addTimeStamp) {
        AddTimeStamp = addTimeStamp;
    }

    public String getEncryptKey() {
        return EncryptKey;
    }

    public void setEncryptKey(String encryptKey) {
        EncryptKey = encryptKey;
    }

    public String getIconImg() {
        return IconImg;
    }

    public void setIconImg(String iconImg) {
        IconImg = iconImg;
    }
 

    public int getShowTime() {
		return ShowTime;
	}

	public void setShowTime(int showTime) {
		ShowTime = showTime;
	}

	public int getDisplayTime() {
		return DisplayTime;
	}

	public void setDisplayTime(int displayTime) {
		DisplayTime = displayTime;
	}

	public int getExtincTime() {
		return ExtincTime;
	}

	public void setExtincTime(int extincTime) {
		ExtincTime = extincTime;
	}

	public int getDisplayType() {
		return DisplayType;
	}

	public void setDisplayType(int displayType) {
		DisplayType = displayType;
	}

	
	/**
	 * Builds one line from every field except useLocalIconRes and localIconRes, listing
	 * DisplayType first and the rest in declaration order. String fields are wrapped in single
	 * quotes and null prints as the text null inside them, so a null title shows as
	 * MessageTitle='null', exactly like a title whose text is null.
	 */
	@Override
    public String toString() {
        return "PushJsonMessage{" +
        		"DisplayType=" + DisplayType +
                ", MessageId=" + MessageId +
                ", MessageTitle='" + MessageTitle + '\'' +
                ", MessageBody='" + MessageBody + '\'' +
                ", MessageClass=" + MessageClass +
                ", MessageType=" + MessageType +
                ", ClickSupport=" + ClickSupport +
                ", PopUpType=" + PopUpType +
                ", TextDisplayType=" + TextDisplayType +
                ", ApplicationPackage='" + ApplicationPackage + '\'' +
                ", ActionURI='" + ActionURI + '\'' +
                ", ApplicationActivityClass='" + ApplicationActivityClass + '\'' +
                ", ActionPara=" + ActionPara +
                ", WebURL='" + WebURL + '\'' +
                ", LocalSaveFlag=" + LocalSaveFlag +
                ", DefaultFocusFlag=" + DefaultFocusFlag +
                ", ExpiryTime=" + ExpiryTime +
                ", AddExtraPara=" + AddExtraPara +
                ", ExtraParaEncryptType=" + ExtraParaEncryptType +
                ", AddTimeStamp=" + AddTimeStamp +
                ", EncryptKey='" + EncryptKey + '\'' +
                ", IconImg='" + IconImg + '\'' +
                ", ShowTime=" + ShowTime +
                ", DisplayTime=" + DisplayTime +
                ", ExtincTime=" + ExtincTime +
                '}';
    }
	
}
