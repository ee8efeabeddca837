/*
 * Adapts PickerMediaActivity to the Activity Result API. createIntent puts the parameter and its
 * picker data into extras and records the parameter's request code in this instance. parseResult
 * wraps any returned items in a result tagged with that code. Because the code is held between the
 * two calls, one contract instance reports the code of its most recent launch.
 */
package com.brirolix.fish.turns.view;

import android.content.Context;
import android.content.Intent;

import androidx.activity.result.contract.ActivityResultContract;

import com.brirolix.fish.turns.activity.PickerMediaActivity;
import com.brirolix.fish.turns.entity.PickerMediaParameter;
import com.brirolix.fish.turns.entity.PickerMediaResutl;

import java.util.ArrayList;

public class PickerMediaContract extends ActivityResultContract<PickerMediaParameter, PickerMediaResutl> {
    /**
     * Kept when createIntent receives null input.
     */
    private int requestCode=1001;
    @Override
    public Intent createIntent(Context context, PickerMediaParameter input) {
        Intent intent=new Intent(context, PickerMediaActivity.class);
        if (input!=null){
            requestCode=input.getRequestCode();
            intent.putExtra("PickerMediaOptions",input);
            intent.putExtra("PickerMedia", input.getPickerData());
        }
        return intent;
    }

    @Override
    public PickerMediaResutl parseResult(int resultCode, Intent intent) {
        PickerMediaResutl resutl = new PickerMediaResutl(requestCode);
        // Only result code 1000 carries items, read back under the same PickerMediaOptions key
        // used for the input; any other code, a null intent or an empty list gives a result with
        // no items.
        if (resultCode == 1000 && intent != null) {
            ArrayList items=intent.getParcelableArrayListExtra("PickerMediaOptions");
            if (items!=null&&items.size()>0){
                resutl.addData(items);
            }
        }
        return resutl;
    }
}
