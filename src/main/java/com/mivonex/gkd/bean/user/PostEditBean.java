/*
 * Carries editable profile data: avatar, nickname, an int sex, birthday, constellation, province,
 * city, bio and a list of hidden column names. The nine-argument constructor sets every field. The
 * eight-argument one leaves avatar null. Nothing checks for null or validates formats, so any
 * field except sex may be null. The list is stored and returned by reference, so changes through
 * getHideColumns show up in this bean.
 */
package com.mivonex.gkd.bean.user;

import androidx.annotation.Keep;

import java.util.ArrayList;

@Keep
public final class PostEditBean {
    private String avatar;
    private String bio;
    private String birthday;
    private String city;
    private String constellation;
    /**
     * Stored as the exact list passed in, with no copy; a caller that keeps its own reference and
     * changes it also changes this bean.
     */
    private ArrayList<String> hideColumns;
    private String nickName;
    private String province;

    public final String getAvatar() {
        return this.avatar;
    }

    public final String getBio() {
        return this.bio;
    }

    public final String getBirthday() {
        return this.birthday;
    }

    public final String getCity() {
        return this.city;
    }

    public final String getConstellation() {
        return this.constellation;
    }

    /**
     * Returns the stored list itself, so adding or removing names through the result edits this
     * bean; it may be null.
     */
    public final ArrayList<String> getHideColumns() {
        return this.hideColumns;
    }

    public final String getNickName() {
        return this.nickName;
    }

    public final String getProvince() {
        return this.province;
    }

    /**
     * Reads the sex field, which is declared further down after the setters.
     */
    public final int getSex() {
        return this.sex;
    }

    public final void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public final void setBio(String bio) {
        this.bio = bio;
    }

    public final void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public final void setCity(String city) {
        this.city = city;
    }

    public final void setConstellation(String constellation) {
        this.constellation = constellation;
    }

    public final void setHideColumns(ArrayList<String> hideColumns) {
        this.hideColumns = hideColumns;
    }

    public final void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public final void setProvince(String province) {
        this.province = province;
    }

    public final void setSex(int sex) {
        this.sex = sex;
    }

    /**
     * An int with no range check; any value passed to the constructor or setSex is stored as
     * given.
     */
    private int sex;

    public PostEditBean(String avatar,
                        String nickName,
                        int sex,
                        String birthday,
                        String constellation,
                        String province,
                        String city,
                        String bio,
                        ArrayList<String> hideColumns) {
        this.avatar = avatar;
        this.nickName = nickName;
        this.sex = sex;
        this.birthday = birthday;
        this.constellation = constellation;
        this.province = province;
        this.city = city;
        this.bio = bio;
        this.hideColumns = hideColumns;
    }

    /**
     * Same as the nine-argument constructor without avatar, which stays null until setAvatar is
     * called.
     */
    public PostEditBean(String nickName,
                        int sex,
                        String birthday,
                        String constellation,
                        String province,
                        String city,
                        String bio,
                        ArrayList<String> hideColumns) {
        this.nickName = nickName;
        this.sex = sex;
        this.birthday = birthday;
        this.constellation = constellation;
        this.province = province;
        this.city = city;
        this.bio = bio;
        this.hideColumns = hideColumns;
    }

}
