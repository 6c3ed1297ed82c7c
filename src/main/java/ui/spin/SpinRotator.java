/*
 * Each run advances the SpinView by 30 degrees, wrapping back below 360 (330 becomes 0), redraws
 * it, and reposts itself after frameDelay for as long as rotating stays true.
 */
package ui.spin;

import com.kaopiz.kprogresshud.SpinView;

public class SpinRotator implements Runnable
{
    public final SpinView spinView;

    public SpinRotator(SpinView spinView)
    {
        this.spinView = spinView;
    }

    @Override
    public void run()
    {
        spinView.rotateDegrees += 30.0F;
        spinView.rotateDegrees = spinView.rotateDegrees < 360 ? spinView.rotateDegrees : spinView.rotateDegrees - 360;
        spinView.invalidate();
        if (spinView.rotating)
            spinView.postDelayed(this, spinView.frameDelay);
    }
}
