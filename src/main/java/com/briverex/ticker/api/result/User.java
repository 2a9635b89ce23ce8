/*
 * The account as the server returns it at sign-in, filled by Gson; Api keeps the current one and
 * reads its token for every request.
 */
package com.briverex.ticker.api.result;

import org.joda.time.DateTime;

public class User {
    private int id;
    private String nick;
    private String avatar;
    private DateTime createAt;
    private String token;

    public int getId() {
        return id;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public DateTime getCreateAt() {
        return createAt;
    }

    public String getToken() {
        return token;
    }

    /**
     * Leaves out token, so logging a user does not print it.
     */
    @Override
    public String toString() {
        return "User{id=" + id + ", nick='" + nick + "', avatar='" + avatar + "', createAt=" + createAt + "}";
    }
}
