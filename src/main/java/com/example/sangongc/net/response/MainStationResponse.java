/*
 * Extends BaseResponse with data of type MainStationN, a nested holder that pairs a login flag
 * with a list of MainStation entries.
 */
package com.example.sangongc.net.response;

import com.example.sangongc.net.BaseResponse;
import com.example.sangongc.vo.MainStation;

import java.util.List;

public class MainStationResponse extends BaseResponse {
    MainStationN data;

    public MainStationN getData() {
        return data;
    }

    public void setData(MainStationN data) {
        this.data = data;
    }

    /**
     * MainStationN is a non-static inner class, so each instance belongs to an enclosing
     * MainStationResponse and needs one to be created.
     */
    public class  MainStationN {
        /**
         * isLogin is a Boolean wrapper, so it can be null as well as true or false; its accessors
         * are named getLogin and setLogin.
         */
        Boolean isLogin;
        List<MainStation>  list;

        public Boolean getLogin() {
            return isLogin;
        }

        public void setLogin(Boolean login) {
            isLogin = login;
        }

        public List<MainStation> getList() {
            return list;
        }

        public void setList(List<MainStation> list) {
            this.list = list;
        }
    }
}
