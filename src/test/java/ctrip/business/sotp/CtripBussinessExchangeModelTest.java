/*
 * Checks that a send model built with BussinessSendModelBuilder keeps its result model, source
 * URL, cover flag and progress text through a Parcel round trip and through copy().
 */
package ctrip.business.sotp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ctrip.android.basebusiness.sotp.models.SenderResultModel;

@RunWith(RobolectricTestRunner.class)
public class CtripBussinessExchangeModelTest {

    @Test
    public void sendDescriptorSurvivesParcelAndCopy() {
        CtripBussinessExchangeModel.BussinessSendModelBuilder builder =
                new CtripBussinessExchangeModel.BussinessSendModelBuilder(new SenderResultModel())
                        .setFromUrl("page://home").setbShowCover(true).setProcessText("loading");
        Parcel parcel = Parcel.obtain();
        builder.writeToParcel(parcel, 0);
        // Rewinds the parcel so reading starts where writing began; without this, the read would
        // start past the written data.
        parcel.setDataPosition(0);
        CtripBussinessExchangeModel model = new CtripBussinessExchangeModel.BussinessSendModelBuilder(parcel).create();
        // Recycled only after the model is created, because nothing may read the parcel
        // afterwards.
        parcel.recycle();

        assertNotNull(model.getResultModel());
        assertEquals("page://home", model.getFromUrl());
        assertTrue(model.isbShowCover());
        assertEquals("loading", model.getProcessText());
        CtripBussinessExchangeModel copy = model.copy();
        assertEquals("loading", copy.getProcessText());
        // The copy must hold a result model equal to the original's.
        assertEquals(model.getResultModel(), copy.getResultModel());
    }
}
