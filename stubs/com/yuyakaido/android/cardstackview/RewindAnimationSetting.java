// Stand-in for CardStackView's RewindAnimationSetting: how a rewound card comes back. Nothing in the
// stand-in rewinds a card, so the builder takes the settings without keeping them.
package com.yuyakaido.android.cardstackview;

import android.view.animation.Interpolator;

public class RewindAnimationSetting {
    private RewindAnimationSetting() {
    }

    public static class Builder {
        public Builder setDirection(Direction direction) {
            return this;
        }

        public Builder setDuration(int duration) {
            return this;
        }

        public Builder setInterpolator(Interpolator interpolator) {
            return this;
        }

        public RewindAnimationSetting build() {
            return new RewindAnimationSetting();
        }
    }
}
