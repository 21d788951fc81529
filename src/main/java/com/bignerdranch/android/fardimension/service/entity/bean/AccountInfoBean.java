package com.bignerdranch.android.fardimension.service.entity.bean;

/**
 * Account details for the "my" page. The id is joined into the avatar download URL and also
 * names the saved image, so it is kept as text; desc is stored as the account description.
 */
public class AccountInfoBean {

    private String id;
    private String desc;

    public String getId() {
        return id;
    }

    public String getDesc() {
        return desc;
    }
}
