/*
 * Text editor with a live preview, opened for a result by StickerTxtActivity with the sticker's
 * text in the "TXT" extra. The style comes from the static StickerTxtActivity.selectedPic, which
 * must be set before this starts. The first rendered preview fills and selects the edit field, and
 * each later change renders the preview again. OK returns the edited text as "TXT" with RESULT_OK,
 * while back finishes without a result.
 */
package com.teldatec.uups.moudles.sticker.text;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.teldatec.uups.R;
import com.teldatec.uups.core.BaseAppCompatActivity;

import unnamed.ImageLoadCallback;
import unnamed.KeyboardUtils;

/**
 * 编辑舞台图中文字
 */

public class TextEditResultActivity extends BaseAppCompatActivity {
    @Bind(R.id.iv_txt)
    ImageView ivTxt;
    @Bind(R.id.edit_txt)
    EditText editTxt;
    @Bind(R.id.txt_ok)
    TextView txtOk;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_txt;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // If "TXT" is missing, text is null and setSelection below throws.
        final String text = getIntent().getStringExtra("TXT");

        // If this first render fails, the edit field stays empty and no text watcher is added,
        // because that setup runs only on success.
        StickerTextRenderer.renderText(
                text,
                StickerTxtActivity.selectedPic,
                new ImageLoadCallback() {
                    @Override
                    public void loadSucceed(Bitmap bitmap) {
                        editTxt.setText(text);
                        editTxt.setFocusable(true);
                        editTxt.setFocusableInTouchMode(true);
                        editTxt.requestFocus();
                        // The whole text is selected, so typing replaces it.
                        editTxt.setSelection(0,text.length());
                        ivTxt.setImageBitmap(bitmap);

                        // The watcher is attached after setText, so filling in the initial text
                        // does not trigger a second render.
                        editTxt.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                            }

                            @Override
                            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                                // Each change starts a new render from the full current text and
                                // the same selectedPic.
                                StickerTextRenderer.renderText(
                                        charSequence.toString(),
                                        StickerTxtActivity.selectedPic,
                                        new ImageLoadCallback() {
                                            @Override
                                            public void loadSucceed(Bitmap bitmap) {
                                                ivTxt.setImageBitmap(bitmap);
                                            }

                                            // A failed render leaves the previous preview in
                                            // place.
                                            @Override
                                            public void loadError(String msg) {

                                            }
                                        }
                                );
                            }

                            @Override
                            public void afterTextChanged(Editable editable) {
                            }
                        });

                        // After 600 ms, KeyboardUtils is asked to focus the field for input.
                        editTxt.postDelayed(() -> {
                            KeyboardUtils.focusEditTextForInput(TextEditResultActivity.this, editTxt);
                        }, 600);
                    }

                    @Override
                    public void loadError(String msg) {

                    }
                }
        );
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void setListeners() {

    }

    @Override
    protected void loadData() {

    }


    @Override
    public void onBackPressed() {
        // Finishes without setResult, so the caller receives RESULT_CANCELED and keeps the old
        // text.
        finish();
    }

    @OnClick(R.id.txt_ok)
    public void onViewClicked() {
        Intent intent = new Intent();
        // The returned text is read straight from the field, whether or not its preview rendered.
        intent.putExtra("TXT", editTxt.getText().toString());
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected boolean useTranslucentStatus() {
        return true;
    }
}
