/* Stand-in for the map SDK wrapper (Baidu/Google maps, not served): draws nothing and gives back the coordinates it is handed. */
package ctrip.android.map.baidu;

public interface MarkerAnimationExecuteListener {
    void onAnimationStart();

    void onAnimationFinish();
}
