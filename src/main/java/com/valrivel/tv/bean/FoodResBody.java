/*
 * Reply bean for the food list. data is a list of dishes, each with a name, image addresses, a
 * cover, material text, nutrient text and a video address. All values are strings kept as the
 * reply gives them, filled by fastjson through the setters.
 */
package com.valrivel.tv.bean;

import java.util.List;

public class FoodResBody extends BaseResBody {
    /**
     * Null when the reply has no data array, so a reader checks it before iterating.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private String name;
        // 逗号分隔的图片地址
        private String images;
        private String videoCover;
        private String material;
        private String nutrient;
        private String video;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        /**
         * Returns the whole string, and splitting it on commas is left to the caller.
         */
        public String getImages() {
            return images;
        }

        public void setImages(String images) {
            this.images = images;
        }

        public String getVideoCover() {
            return videoCover;
        }

        public void setVideoCover(String videoCover) {
            this.videoCover = videoCover;
        }

        public String getMaterial() {
            return material;
        }

        public void setMaterial(String material) {
            this.material = material;
        }

        public String getNutrient() {
            return nutrient;
        }

        public void setNutrient(String nutrient) {
            this.nutrient = nutrient;
        }

        public String getVideo() {
            return video;
        }

        public void setVideo(String video) {
            this.video = video;
        }
    }
}
