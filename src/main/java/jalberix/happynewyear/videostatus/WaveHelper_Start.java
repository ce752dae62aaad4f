package jalberix.happynewyear.videostatus;

/**
 * The wave animation of the home screen's buttons: the same as WaveHelper.
 */
public class WaveHelper_Start extends WaveHelper {

    public WaveHelper_Start(WaveView waveView) {
        super(waveView);
    }
}
