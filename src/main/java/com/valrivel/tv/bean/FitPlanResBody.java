/*
 * Reply bean for the fitness plan list, filled by fastjson through the setters by matching JSON
 * keys to property names. data holds the plans, each with an id, a name and a cover address,
 * together with the user's training progress. The progress fields have the same shape as the plan
 * id, day id and day type that PlanDetailActivity.startActivity takes.
 */
package com.valrivel.tv.bean;

import java.util.List;

public class FitPlanResBody extends BaseResBody {
    /**
     * Stays null when the reply has no data object, so a reader checks it before going deeper.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Holds the plans in the order the reply gives them. It is null rather than empty when the
         * key is missing.
         */
        private List<FitnessPlansBean> fitnessPlans;
        private CustomerTrainingProgressBean customerTrainingProgress;

        public List<FitnessPlansBean> getFitnessPlans() {
            return fitnessPlans;
        }

        public void setFitnessPlans(List<FitnessPlansBean> fitnessPlans) {
            this.fitnessPlans = fitnessPlans;
        }

        public CustomerTrainingProgressBean getCustomerTrainingProgress() {
            return customerTrainingProgress;
        }

        public void setCustomerTrainingProgress(CustomerTrainingProgressBean customerTrainingProgress) {
            this.customerTrainingProgress = customerTrainingProgress;
        }

        public static class FitnessPlansBean {
            private int id;
            private String name;
            private String videoCover;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getVideoCover() {
                return videoCover;
            }

            public void setVideoCover(String videoCover) {
                this.videoCover = videoCover;
            }
        }

        // 用户的训练进度：下一次训练的计划、天和类型
        public static class CustomerTrainingProgressBean {
            /**
             * These ints read 0 when their keys are missing. PlanDetailActivity also reads 0 for a
             * missing day id, so it then focuses a day only if some day's id is 0.
             */
            private int nextPlanId;
            private int nextDayId;
            private int nextDayType;

            public int getNextPlanId() {
                return nextPlanId;
            }

            public void setNextPlanId(int nextPlanId) {
                this.nextPlanId = nextPlanId;
            }

            public int getNextDayId() {
                return nextDayId;
            }

            public void setNextDayId(int nextDayId) {
                this.nextDayId = nextDayId;
            }

            public int getNextDayType() {
                return nextDayType;
            }

            public void setNextDayType(int nextDayType) {
                this.nextDayType = nextDayType;
            }
        }
    }
}
