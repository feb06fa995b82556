/*
 * Click listener that finishes the activity held in the car field of the given AttestCarHandler.
 */
package me.love.android.activity;

import android.view.View;

class BackClickListener implements View.OnClickListener {

        final AttestCarHandler owner;

        BackClickListener(AttestCarHandler owner) {
            this.owner = owner;
        }

        @Override
        public void onClick(View v) {
            this.owner.car.finish();
        }
    }
