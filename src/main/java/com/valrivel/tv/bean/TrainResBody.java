/*
 * Reply bean for the training list. data holds entries with a title, teachers, content, a video
 * address and a cover address, all plain strings filled by fastjson through the setters.
 */
package com.valrivel.tv.bean;

import java.util.List;

public class TrainResBody extends BaseResBody {
    /**
     * Null when the reply has no data array, so readers check it before iterating.
     */
    private List<Train> data;

    public List<Train> getData() {
        return data;
    }

    public void setData(List<Train> data) {
        this.data = data;
    }

    public static class Train {
        private String title;
        /**
         * teachers is a single string, not a list, so several names arrive in whatever text form
         * the reply holds.
         */
        private String teachers;
        private String content;
        private String video;
        private String videoCover;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTeachers() {
            return teachers;
        }

        public void setTeachers(String teachers) {
            this.teachers = teachers;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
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
