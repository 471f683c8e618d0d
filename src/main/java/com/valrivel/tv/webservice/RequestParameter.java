/*
 * Enumerates the web service requests, where each constant fixes a service name, an action and an
 * HTTP method. These values are exposed through the IRequestParameter getters. Every request
 * listed here uses GET.
 */
package com.valrivel.tv.webservice;

import com.android.net.entity.IRequestParameter;

/**
 * *********************************************************************************
 *         <p/>
 *         描述:所有请求接口的枚举类，定义色www接口的类型和方式
 *         </pre>
 */
public enum RequestParameter implements IRequestParameter {
    // 版本检测接口
    VERSION_CHECK("version", "check", "GET"),
    // 获取单个健身计划接口
    TRAINING_FITNESSPLANDETAIL("training", "fitnessPlanDetail", "GET"),
    
    // 获取我的个性化健身计划列表
    TRAINING_MYFITNESSPLAN("training", "myFitnessPlan", "GET"),
    // 获取菜谱接口
    FOODRECIPE_SHOWRECIPEBYTAG("foodRecipe", "showRecipeByTag", "GET"),
    // 获取运动视频列表
    TV_TRAININGINTRODUCED("tv", "trainingintroduced", "GET"),
    // 获取健身知识
    TV_KNOWLEDGE("tv", "sportsKnowledge", "GET"),
    // 登出接口
    TV_LOGOUT("tv", "logout", "GET"),
    // 发送UUID到电视端
    TV_SENDUUIDTOTV("tv", "sendUUIDToTv", "GET"),
    // 用户登录
    TV_LOGIN("tv", "login", "GET");

    /**
     * The fields are final, so each constant keeps the values it is declared with.
     */
    private final String mServiceName;// 服务名称

    private final String mServiceAction;// 服务动作

    private final String mServiceMethod;// 服务方式

    /**
     * Stores the three strings unchanged. For example, TV_LOGIN yields service "tv", action
     * "login" and method "GET".
     */
    private RequestParameter(String serviceName, String serviceAction,String serviceMethod) {
        mServiceName = serviceName;
        mServiceAction = serviceAction;
        mServiceMethod = serviceMethod;
    }

    @Override
    public String getServiceName() {
        return mServiceName;
    }

    @Override
    public String getServiceAction() {
        return mServiceAction;
    }

    @Override
    public String getServiceMethod() {
        return mServiceMethod;
    }

}
