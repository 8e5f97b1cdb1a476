package com.melsafen.skxcpt.entity.simulation_data;

import java.io.Serializable;
import java.util.List;

/**
 * Holder of the element types of Task's lists: content lines and past check results with their
 * pictures and checked contents.
 */
public class TaskOld {

    public static class Content implements Serializable {
        private String contentText;

        public String getContentText() {
            return contentText;
        }

        public void setContentText(String contentText) {
            this.contentText = contentText;
        }
    }

    public static class HistoryCheckResult implements Serializable {
        private String useTime;
        private List<Picture> pictures;
        private List<CheckResultContent> checkResultContents;

        public String getUseTime() {
            return useTime;
        }

        public void setUseTime(String useTime) {
            this.useTime = useTime;
        }

        public List<Picture> getPictures() {
            return pictures;
        }

        public void setPictures(List<Picture> pictures) {
            this.pictures = pictures;
        }

        public List<CheckResultContent> getCheckResultContents() {
            return checkResultContents;
        }

        public void setCheckResultContents(List<CheckResultContent> checkResultContents) {
            this.checkResultContents = checkResultContents;
        }

        public static class Picture implements Serializable {
            private String pictureTitle;
            private String picturePath;

            public String getPictureTitle() {
                return pictureTitle;
            }

            public void setPictureTitle(String pictureTitle) {
                this.pictureTitle = pictureTitle;
            }

            public String getPicturePath() {
                return picturePath;
            }

            public void setPicturePath(String picturePath) {
                this.picturePath = picturePath;
            }
        }

        public static class CheckResultContent implements Serializable {
            private String contentText;
            private String isSafe;

            public String getContentText() {
                return contentText;
            }

            public void setContentText(String contentText) {
                this.contentText = contentText;
            }

            public String getIsSafe() {
                return isSafe;
            }

            public void setIsSafe(String isSafe) {
                this.isSafe = isSafe;
            }
        }
    }
}
