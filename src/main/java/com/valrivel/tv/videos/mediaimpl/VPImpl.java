/*
 * Groups the listener interfaces for the video player dialog. DialogImpl shows or dismisses the
 * dialog and reports play or back finishing and screenshot publishing. ScaleImpl applies a scale
 * type, and VPShotScreen delivers a screenshot's outcome.
 */
package com.valrivel.tv.videos.mediaimpl;

/**
 * **********************************************************************
 * <p/>
 * 描述:视频playerDialog监听接口
 */
public class VPImpl {
    /**
     * *******************************************************************
     * <p/>
     * 描述:Dialog抽象监视接口
     */
    public interface DialogImpl {
        public void show();
        public void dismiss();
        public void onPlayOrBackfinish(boolean play);
        public void onShotScreenPublish(boolean finish);
    }

    /**
     * *******************************************************************
     * <p/>
     * 描述:缩放抽象接口
     */
    public interface ScaleImpl {
        void onScale(int type);
        void show();
        void dismiss();
    }

    /**
     * *******************************************************************
     * <p/>
     * 描述:视频截屏
     */
    public interface VPShotScreen {

        /**
         * Reports whether the screenshot succeeded, along with the file path and a reason string.
         */
        void shotScreen(boolean success, String path, String reson);
    }

}
