/*
 * One flag, read from the intent, picks both the title and the extra key. The same key is used to
 * read the starting text and to return the edited one, so the caller gets its answer under the key
 * it sent. The save listener keeps the flag so that the non-empty check applies to nicknames only.
 */
package com.landeza.gifchannel.userhomepage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanlevio.common.base.BaseActivity;
import com.landeza.gifchannel.R;

/**
 * Edits one line of the profile for NewEditUserInfoActivity: the nickname ("edit_flag" 0, text in
 * and out under "user_name") or the description ("edit_flag" 1, under "user_des"). Save returns
 * the trimmed text with RESULT_OK; back returns nothing. An empty nickname is not saved.
 */
public class EditSomeMessageActivity extends BaseActivity {

    private EditText etMessage;
    private String key;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_some_message);
        // A missing flag defaults to 0, the nickname. Any other value edits the description.
        final int editFlag = getIntent().getIntExtra("edit_flag", 0);
        key = editFlag == 0 ? "user_name" : "user_des";
        TextView title = (TextView) findViewById(R.id.tv_title);
        title.setText(getString(editFlag == 0 ? R.string.edit_nickname : R.string.edit_description));
        etMessage = (EditText) findViewById(R.id.et_message);
        String text = getIntent().getStringExtra(key);
        if (text != null) {
            etMessage.setText(text);
            // Puts the cursor at the end of the prefilled text.
            etMessage.setSelection(text.length());
        }
        ((ImageView) findViewById(R.id.iv_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing without setResult gives the caller RESULT_CANCELED and no data.
                finish();
            }
        });
        findViewById(R.id.tv_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String value = etMessage.getText().toString().trim();
                // The text is trimmed before this check, so a nickname of only spaces counts as
                // empty: the screen stays open and shows the error. A description may be saved
                // empty.
                if (editFlag == 0 && TextUtils.isEmpty(value)) {
                    etMessage.setError(getString(R.string.empty_name));
                    return;
                }
                Intent data = new Intent();
                data.putExtra(key, value);
                setResult(Activity.RESULT_OK, data);
                finish();
            }
        });
    }
}
