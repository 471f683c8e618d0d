/*
 * Reply bean for one plan's days, read by PlanDetailActivity. data.planDays is the ordered list
 * that the activity shows, focuses by id and plays by type.
 */
package com.valrivel.tv.bean;

import java.util.List;

public class PlanDetailResBody extends BaseResBody {
    /**
     * PlanDetailActivity shows the days only when the code matches and neither data nor planDays
     * is null. Otherwise the screen stays without a list.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private List<PlanDaysBean> planDays;

        public List<PlanDaysBean> getPlanDays() {
            return planDays;
        }

        public void setPlanDays(List<PlanDaysBean> planDays) {
            this.planDays = planDays;
        }

        // 计划中的一天：类型1、2为视频训练，其他为休息日
        public static class PlanDaysBean {
            /**
             * Compared with the DAY_ID extra to pick the day that takes focus first.
             */
            private int id;
            private String title;
            private String descp;
            /**
             * onItemClick opens the player only for types 1 and 2, so a click on any other type
             * does nothing.
             */
            private int type;
            private String videoCover;
            /**
             * Passed through Util.handleUrl before VideoPlayerActivity receives it, along with the
             * day's title.
             */
            private String video;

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

            public String getDescp() {
                return descp;
            }

            public void setDescp(String descp) {
                this.descp = descp;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public String getVideoCover() {
                return videoCover;
            }

            public void setVideoCover(String videoCover) {
                this.videoCover = videoCover;
            }

            public String getVideo() {
                return video;
            }

            public void setVideo(String video) {
                this.video = video;
            }
        }
    }
}
