package me.love.android.activity;

import android.os.Message;

import me.love.android.util.AppState;
import me.love.android.util.HttpHelper;

/**
 * Posts car.carJson to editCar off the main thread. The raw response goes to the handler as what
 * 3.
 */
class EditCarThread extends  Thread {
        final AttestCar car;

        EditCarThread(AttestCar car) {
            this.car = car;
        }

        @Override
        public void run() {
            String url = AppState.apiBaseUrl + "/userService/editCar";
            String json = car.carJson.toString();
            String result = HttpHelper.requestPost(car.context,url, json);
            Message msg = car.handler.obtainMessage(3,result);
            car.handler.sendMessage(msg);
        }
    }
