/*
 * Handles the release of a touch on a sticker's edit icon. When the current sticker is a
 * TextSticker, it opens a TxtInputDialog prefilled with that sticker's text, and on confirm it
 * writes the new text back, resizes the sticker and redraws the view. Down and move events are
 * ignored, and other sticker types get no action.
 */
package com.zero.magicshow.stickers.event;

import android.content.Context;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.widget.Toast;

import com.zero.magicshow.stickers.StickerView;
import com.zero.magicshow.stickers.TextSticker;
import com.zero.magicshow.stickers.TxtInputDialog;
import com.zero.magicshow.stickers.event.base.StickerIconEvent;

public class EditIconEvent implements StickerIconEvent {

    @Override
    public void onActionDown(StickerView stickerView, MotionEvent event) {

    }

    @Override
    public void onActionMove(StickerView stickerView, MotionEvent event) {

    }

    @Override
    public void onActionUp(StickerView stickerView, MotionEvent event) {
        if (stickerView.getCurrentSticker() instanceof TextSticker) {
            final TextSticker textSticker = (TextSticker) stickerView.getCurrentSticker();
            final Context context = stickerView.getContext();
            TxtInputDialog dialog = new TxtInputDialog(context);
            dialog.setTxtInputTitle("编辑文字");
            dialog.setTxtInputDefaultTxt(textSticker.getText());
            // Cancel keeps the inherited behaviour, which only dismisses and leaves the sticker
            // unchanged.
            dialog.setClickListener(new TxtInputDialog.ClickListener() {
                @Override
                public void onSureClick(TxtInputDialog dialog) {
                    String content = dialog.getContent();
                    // Empty input keeps the dialog open and shows the hint as a toast, so the
                    // sticker never receives an empty string.
                    if (TextUtils.isEmpty(content)) {
                        Toast.makeText(context, dialog.getTxtInputHint(), Toast.LENGTH_SHORT).show();
                    } else {
                        dialog.dismiss();

                        // resizeText runs after setText so it works on the new content; invalidate
                        // then schedules a redraw of the view.
                        textSticker.setText(content);
                        textSticker.resizeText();
                        stickerView.invalidate();
                    }
                }
            });
            dialog.show();
        }
    }
}
