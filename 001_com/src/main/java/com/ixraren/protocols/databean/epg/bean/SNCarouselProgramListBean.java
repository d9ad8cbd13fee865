package com.ixraren.protocols.databean.epg.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Carousel program list of the SN carousel api: categories, their carousel channels and each
 * channel's programs, with the server's time.
 */
public class SNCarouselProgramListBean implements Serializable {
    private String responseCode;
    private String responseMsg;
    private int currentVersion;
    private int code;
    private long currentTime;
    private List<CataLinkCarouselsBean> cataLinkCarousels;
    private int currentCategoryPosition;

    public String getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
    }

    public String getResponseMsg() {
        return responseMsg;
    }

    public void setResponseMsg(String responseMsg) {
        this.responseMsg = responseMsg;
    }

    public int getCurrentVersion() {
        return currentVersion;
    }

    public void setCurrentVersion(int currentVersion) {
        this.currentVersion = currentVersion;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    /** Server time in ms when the list was sent. */
    public long getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(long currentTime) {
        this.currentTime = currentTime;
    }

    public List<CataLinkCarouselsBean> getCataLinkCarousels() {
        return cataLinkCarousels;
    }

    public void setCataLinkCarousels(List<CataLinkCarouselsBean> cataLinkCarousels) {
        this.cataLinkCarousels = cataLinkCarousels;
    }

    public int getCurrentCategoryPosition() {
        return currentCategoryPosition;
    }

    public void setCurrentCategoryPosition(int currentCategoryPosition) {
        this.currentCategoryPosition = currentCategoryPosition;
    }

    /** The selected category, or null when there is none. */
    public CataLinkCarouselsBean getCurrentCategory() {
        if (cataLinkCarousels == null || currentCategoryPosition < 0
                || currentCategoryPosition >= cataLinkCarousels.size()) {
            return null;
        }
        return cataLinkCarousels.get(currentCategoryPosition);
    }

    /** A category with its carousel channels. */
    public static class CataLinkCarouselsBean implements Serializable {
        private int id;
        private String title;
        private List<CarouselsBean> carousels;
        private int currentChannelPosition;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public List<CarouselsBean> getCarousels() {
            return carousels;
        }

        public void setCarousels(List<CarouselsBean> carousels) {
            this.carousels = carousels;
        }

        public int getCurrentChannelPosition() {
            return currentChannelPosition;
        }

        public void setCurrentChannelPosition(int currentChannelPosition) {
            this.currentChannelPosition = currentChannelPosition;
        }

        /** The selected channel, or null when there is none. */
        public CarouselsBean getCurrentChannel() {
            if (carousels == null || currentChannelPosition < 0 || currentChannelPosition >= carousels.size()) {
                return null;
            }
            return carousels.get(currentChannelPosition);
        }

        /** A carousel channel and its programs. */
        public static class CarouselsBean implements Serializable {
            private int id;
            private String title;
            private SimpleVideoBean backupProgram;
            private List<SimpleVideoBean> list;
            private List<WrapperBean> wrapperList;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public SimpleVideoBean getBackupProgram() {
                return backupProgram;
            }

            public void setBackupProgram(SimpleVideoBean backupProgram) {
                this.backupProgram = backupProgram;
            }

            public List<SimpleVideoBean> getList() {
                return list;
            }

            public void setList(List<SimpleVideoBean> list) {
                this.list = list;
            }

            public List<WrapperBean> getWrapperList() {
                return wrapperList;
            }

            public void setWrapperList(List<WrapperBean> wrapperList) {
                this.wrapperList = wrapperList;
            }
        }
    }
}
