/*
 * Reply bean whose data object fastjson maps onto UserInfo.
 */
package com.valrivel.tv.bean;

public class UserInfoResBody extends BaseResBody {
    private UserInfo data;

    public UserInfo getData() {
        return data;
    }

    public void setData(UserInfo data) {
        this.data = data;
    }
}
