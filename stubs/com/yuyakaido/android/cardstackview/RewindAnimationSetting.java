// Stand-in for CardStackView's RewindAnimationSetting: how a rewound card comes back.
package com.yuyakaido.android.cardstackview;

import android.view.animation.Interpolator;

public class RewindAnimationSetting {
    public final Direction direction;
    public final int duration;
    public final Interpolator interpolator;

    private RewindAnimationSetting(Builder b) {
        direction = b.direction;
        duration = b.duration;
        interpolator = b.interpolator;
    }

    public static class Builder {
        private Direction direction = Direction.Bottom;
        private int duration = Duration.Normal.duration;
        private Interpolator interpolator;

        public Builder setDirection(Direction direction) {
            this.direction = direction;
            return this;
        }

        public Builder setDuration(int duration) {
            this.duration = duration;
            return this;
        }

        public Builder setInterpolator(Interpolator interpolator) {
            this.interpolator = interpolator;
            return this;
        }

        public RewindAnimationSetting build() {
            return new RewindAnimationSetting(this);
        }
    }
}
