package ctrip.android.basebusiness.db;

import android.content.Context;

/** A module's database, brought to its current version at start. */
public interface DatabaseHandler {
    void upgradeDatabase(Context context);
}
