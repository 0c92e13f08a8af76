/*
 * Download policy that EmoticonDataManager attaches to emoticon package downloads. Before a
 * download it cancels every duplicate call for the same key. It stores the file in the app's files
 * directory under the MD5 of the URL, so a given URL always maps to the same path.
 */
package ctrip.base.ui.emoticonkeyboard.emoticon;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import ctrip.base.ui.emoticonkeyboard.EmoticonKeyboardUtils;
import ctrip.business.filedownloader.CallSnapshot;
import ctrip.business.filedownloader.FileDownloader;
import ctrip.business.filedownloader.FileTypePolicy;
import ctrip.business.filedownloader.utils.Utils;

import java.io.File;
import java.util.List;

/**
 * @功能 表情包下载policy
 **/
public class EmoticonPackageConfigPolicy extends FileTypePolicy {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void dealPreDownload(List<CallSnapshot> duplicateSnapshots, FileDownloader fileDownloader) {
        if (PatchProxy.proxy(new Object[]{duplicateSnapshots, fileDownloader}, this, changeQuickRedirect, false, 40663,
                new Class[]{List.class, FileDownloader.class}, void.class).isSupported) {
            return;
        }
        // Every duplicate found before a download is cleared by its key, so the new request
        // replaces any earlier one.
        for (CallSnapshot snapshot : duplicateSnapshots) {
            // 下载前有相同任务即清除
            fileDownloader.clearCall(snapshot.getKey());
        }
    }

    @Override
    public String generateFilePath(String url) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 40662,
                new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Hashing the URL gives a stable file name, so a repeated URL reuses the same path.
        return new File(EmoticonKeyboardUtils.getApp().getFilesDir(), Utils.md5(url)).getAbsolutePath();
    }

    @Override
    public String getType() {
        // Fixed type name that identifies this policy to the downloader.
        return "EmoticonPackageConfigPolicy";
    }
}
