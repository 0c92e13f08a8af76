package ctrip.base.ui.gallery.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import android.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.ctrip.ct.common.CorpCRNBaseActivity;

import ctrip.android.reactnative.CRNBaseFragment;

import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class UriUtisTest {

    /** QR text is sorted by kind: app links (plain or carried in app_open_url), CRN pages, own and outside web pages, and the rest. */
    @Test
    public void qrTextIsClassifiedByKind() {
        String appLink = Base64.encodeToString("ctrip://wireless/hotel?id=1".getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        assertEquals(UriUtis.UriType.ILLEGAL, UriUtis.obtainUriTypeFromQrcode(""));
        assertEquals(UriUtis.UriType.INNER, UriUtis.obtainUriTypeFromQrcode("ctrip://wireless/hotel?id=1"));
        assertEquals(UriUtis.UriType.CRN, UriUtis.obtainUriTypeFromQrcode("https://m.hotel.example/rn?CRNModuleName=hotel&CRNType=1"));
        assertEquals(UriUtis.UriType.INNER, UriUtis.obtainUriTypeFromQrcode("https://www.elsewhere.org/open?app_open_url=" + appLink));
        // A carried value that is not Base64 makes the whole text illegal, even on a valid web address.
        assertEquals(UriUtis.UriType.ILLEGAL, UriUtis.obtainUriTypeFromQrcode("https://m.hotel.example/open?app_open_url=A"));
        assertEquals(UriUtis.UriType.INNER_HTTP, UriUtis.obtainUriTypeFromQrcode("HTTPS://M.HOTEL.EXAMPLE/detail?id=2"));
        assertEquals(UriUtis.UriType.EXTERNAL_HTTP, UriUtis.obtainUriTypeFromQrcode("http://www.elsewhere.org/page"));
        assertEquals(UriUtis.UriType.ILLEGAL, UriUtis.obtainUriTypeFromQrcode("weixin://dl/business"));
    }

    /** A scanned CRN page opens in the app's React Native screen, which loads that page. */
    @Test
    public void crnQrCodeOpensTheAppsCrnScreen() {
        String url = "https://m.hotel.example/rn_hotel/_crn_config?CRNModuleName=hotel&CRNType=1";
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GalleryUtil.jumpFromQRcode(activity, url);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CorpCRNBaseActivity.class.getName(), next.getComponent().getClassName());
        CorpCRNBaseActivity crn = Robolectric.buildActivity(CorpCRNBaseActivity.class, next).setup().get();
        assertEquals("rn_hotel", crn.getCRNBaseFragment().getReactInstanceManager().getCRNInstanceInfo().inUseProductName);
    }
}
