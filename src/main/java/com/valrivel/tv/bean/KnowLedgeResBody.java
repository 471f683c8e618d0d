/*
 * Reply bean for the knowledge list. data holds entries with a title, a video address and a cover
 * address, each filled by fastjson through its setter.
 */
package com.valrivel.tv.bean;

import java.util.List;

public class KnowLedgeResBody extends BaseResBody {
    /**
     * Null when the reply has no data array, while an empty array gives an empty list.
     */
    private List<KnowLedge> data;

    public List<KnowLedge> getData() {
        return data;
    }

    public void setData(List<KnowLedge> data) {
        this.data = data;
    }

    public static class KnowLedge {
        private String title;
        private String video;
        private String videoCover;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getVideo() {
            return video;
        }

        public void setVideo(String video) {
            this.video = video;
        }

        public String getVideoCover() {
            return videoCover;
        }

        public void setVideoCover(String videoCover) {
            this.videoCover = videoCover;
        }
    }
}
