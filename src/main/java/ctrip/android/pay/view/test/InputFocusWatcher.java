/*
 * Focus listener that fills an empty EditText with sample text picked by the view's id when the
 * field gains focus, then moves the cursor to the end. It then checks the id of the field's parent
 * and asks the owning fragment to clear an order summary by code, so entering one summary block
 * clears another. The fragment is held only weakly, and each method first lets the Robust
 * PatchProxy hook take over when a patch reports support.
 */
package ctrip.android.pay.view.test;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import ctrip.android.pay.R;
import ctrip.foundation.util.StringUtil;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

public class InputFocusWatcher implements View.OnFocusChangeListener
{
    /**
     * The Robust patch framework sets this field; when no patch is installed, each PatchProxy
     * check falls through to the code that follows it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Held weakly so this listener does not keep the fragment alive, which means getFragment can
     * return null.
     */
    private WeakReference<SettingCtripPayTestFragment> fragmentRef;

    public InputFocusWatcher(SettingCtripPayTestFragment fragment)
    {
        fragmentRef = new WeakReference<>(fragment);
    }

    public SettingCtripPayTestFragment getFragment() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 33846, new Class[0], SettingCtripPayTestFragment.class);
        if (result.isSupported) {
            return (SettingCtripPayTestFragment) result.result;
        }
        // Guards a missing reference; get() itself returns null once the fragment has been
        // collected.
        if (fragmentRef == null)
            return null;

        return fragmentRef.get();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus)
    {
        if (PatchProxy.proxy(new Object[]{v, new Byte(hasFocus ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 33844, new Class[]{View.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Losing focus changes nothing; only gaining focus prefills the field.
        if (!hasFocus)
            return;

        if (!(v instanceof EditText))
            return;

        EditText editText = (EditText) v;

        // Fields that already hold text are left alone, and the summary clearing at the end is
        // skipped for them too.
        if (!StringUtil.emptyOrNull(editText.getText().toString()))
            return;

        int id = v.getId();

        // Each branch supplies fixed demo text for one form field; a field whose id has no branch
        // keeps its empty text.
        if(id == R.id.et_checkin_date)//入住日期
        {
            editText.setText("3月12日");
        }
        else if(id == R.id.et_checkout_date)//离店日期
        {
            editText.setText("3月15日");
        }
        else if(id == R.id.et_night_count)//入住天数
        {
            editText.setText("2");
        }
        else if(id == R.id.et_room_count)//房间数量
        {
            editText.setText("1");
        }
        else if(id == R.id.et_exit_tip)
        {
            editText.setText("好赞！你选到了本店最便宜的房型");
        }
        else if(id == R.id.et_order_tag)
        {
            editText.setText("返程");
        }
        else if(id == R.id.et_order_title)
        {
            editText.setText("上海虹桥机场 - 北京首都机场");
        }
        else if(id == R.id.et_order_sub_title)
        {
            editText.setText("2017-04-01 周一 07:40起飞");
        }
        else if(id == R.id.et_pay_car_model)
        {
            editText.setText("别克GL8(沪牌)");
        }
        else if(id == R.id.et_pay_car_return_address)
        {
            editText.setText("上海浦东上海浦东上海浦东上海浦东上海浦东上海浦东上海浦东上海浦东上海浦东");
        }
        else if(id == R.id.et_pay_car_return_time)
        {
            editText.setText("04月01日 18:30");
        }
        else if(id == R.id.et_pay_car_take_address)
        {
            editText.setText("上海浦东上海浦东上海浦东上海浦东上海浦东上海浦东上海浦东上海浦东上海浦东");
        }
        else if(id == R.id.et_pay_car_take_time)
        {
            editText.setText("04月01日 18:30");
        }
        else if(id == R.id.et_pay_car_use_duration)
        {
            editText.setText("2天11小时");
        } else if(id == R.id.pay_et_sign_and_pay_biz_params_json){
            // The formatter is only configured here; the JSON that follows is a fixed string whose
            // time object is empty.
            dateFormat.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
            editText.setText("{" +
                    "\"time\":{" +
                            "}," +
                    "\"location\":{" +
                            "\"startLocation\":\"上海SOHO\"" +
                            "}," +
                    "\"orderInfo\":{" +
                            "\"serviceIntroduction\":\"打车服务信息\"," +
                            "\"orderamount\":\"1\"," +
                            "\"suborderType\":\"1\"," +
                            "\"isReserve\":true" +
                            "}," +
                    "\"fees\":[" +
                            "{" +
                            "\"feeName\":\"携程打车\"," +
                            "\"feeDesc\":\"携程打车到火车站\"" +
                            "}" +
                            "]" +
                    "}");
        }
        // Puts the cursor after the inserted text, e.g. index 1 for the room count "1"; for an
        // unmatched id the text stays empty and the index is 0.
        editText.setSelection(editText.getText().toString().length());


        // The parent's id decides the code: the flight block clears code 1, the hotel block code
        // 0, the car block code 2, and any other parent clears nothing. The cast expects the
        // parent to be a ViewGroup.
        if (((ViewGroup)v.getParent()).getId() == R.id.rl_flight_summary) {
            clearHotelSummary();
        }
        else if (((ViewGroup)v.getParent()).getId() == R.id.ll_hotel_summary) {
            clearFlightSummary();
        }
        else if (((ViewGroup)v.getParent()).getId() == R.id.rl_car_summary) {
            clearCarSummary();
        }
    }


    /**
     * Passes code 1 to the fragment's clearOrderSummary, or does nothing once the fragment is
     * gone.
     */
    private void clearHotelSummary(){
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 33847, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (getFragment() == null)
            return;

        getFragment().clearOrderSummary(1);
    }

    /**
     * Passes code 0 to the fragment's clearOrderSummary, or does nothing once the fragment is
     * gone.
     */
    private void clearFlightSummary(){
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 33848, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (getFragment() == null)
            return;

        getFragment().clearOrderSummary(0);
    }


    /**
     * Passes code 2 to the fragment's clearOrderSummary, or does nothing once the fragment is
     * gone.
     */
    private void clearCarSummary(){
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 33845, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (getFragment() == null)
            return;

        getFragment().clearOrderSummary(2);
    }

    /**
     * Pattern runs from year down to seconds; its time zone is set to Asia/Shanghai each time the
     * biz-params field is prefilled.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
}
