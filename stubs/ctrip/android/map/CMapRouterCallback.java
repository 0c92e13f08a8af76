/* Stand-in for the map SDK wrapper (Baidu/Google maps, not served): draws nothing and gives back the coordinates it is handed. */
package ctrip.android.map;

public interface CMapRouterCallback<T> {
    void onMapRouterCallback(boolean status, T router);

    void onMapRouterClickCallback(T router);
}
