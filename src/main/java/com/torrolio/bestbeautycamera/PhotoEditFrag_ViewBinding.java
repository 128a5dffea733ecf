package com.torrolio.bestbeautycamera;

import android.view.View;
import android.widget.ImageView;

import com.isseiaoki.simplecropview.CropImageView;

/**
 * Binds PhotoEditFrag views and routes every tool button to its single onClick, which branches on
 * view id.
 */
public class PhotoEditFrag_ViewBinding<T extends PhotoEditFrag> extends BaseCollageFragment_ViewBinding<T> {
    private View rotateButton;
    private View cropButton;
    private View closeButton;
    private View rotateLeftButton;
    private View rotateRightButton;
    private View flipHButton;
    private View flipVButton;
    private View fitImageButton;
    private View ratio1To1Button;
    private View ratio3To4Button;
    private View ratio4To3Button;
    private View ratio9To16Button;
    private View ratio16To9Button;
    private View customButton;
    private View freeButton;
    private View circleButton;
    private View circleSquareButton;

    /**
     * The field bindings look up views by id and fail fast with the quoted description when one is
     * missing from the layout.
     */
    public PhotoEditFrag_ViewBinding(final T target, View source) {
        super(target, source);

        target.contFilter = butterknife.a.b.a(source, R.id.contFilter, "field 'contFilter'");
        target.contEdit = butterknife.a.b.a(source, R.id.contEdit, "field 'contEdit'");
        target.cropBar = butterknife.a.b.a(source, R.id.cropBar, "field 'cropBar'");
        target.rotationBar = butterknife.a.b.a(source, R.id.rotationBar, "field 'rotationBar'");
        target.imageView = butterknife.a.b.b(source, R.id.img, "field 'imageView'", ImageView.class);
        // Rotate and crop buttons are kept both as fields and click targets, since selectTool
        // changes their backgrounds.
        rotateButton = butterknife.a.b.a(source, R.id.btnRotate, "field 'btnRotate' and method 'onClick'");
        target.btnRotate = rotateButton;
        rotateButton.setOnClickListener(new butterknife.a.a() {
            public void a(View v) {
                target.onClick(v);
            }
        });
        cropButton = butterknife.a.b.a(source, R.id.btnCrop, "field 'btnCrop' and method 'onClick'");
        target.btnCrop = cropButton;
        cropButton.setOnClickListener(new butterknife.a.a() {
            public void a(View v) {
                target.onClick(v);
            }
        });
        target.mCropView = butterknife.a.b.b(source, R.id.cropImageView, "field 'mCropView'", CropImageView.class);
        // Buttons bound only for clicks are held here so their listeners can be cleared on unbind.
        closeButton = butterknife.a.b.a(source, R.id.btnClose, "method 'onClick'");
        closeButton.setOnClickListener(new butterknife.a.a() {
            public void a(View v) {
                target.onClick(v);
            }
        });
        rotateLeftButton = butterknife.a.b.a(source, R.id.btnRotateLeft, "method 'onClick'");
        rotateLeftButton.setOnClickListener(new butterknife.a.a() {
            public void a(View v) {
                target.onClick(v);
            }
        });
        rotateRightButton = butterknife.a.b.a(source, R.id.btnRotateRight, "method 'onClick'");
        rotateRightButton.setOnClickListener(new butterknife.a.a() {
            public void a(View v) {
                target.onClick(v);
            }
        });
        flipHButton = butterknife.a.b.a(source, R.id.btnFlipH, "method 'onClick'");
        flipHButton.setOnClickListener(new butterknife.a.a() {
            public void a(View v) {
                target.onClick(v);
            }
        });
        flipVButton = butterknife.a.b.a(source, R.id.btnFlipV, "method 'onClick'");
        flipVButton.setOnClickListener(new butterknife.a.a() {
            public void a(View v) {
                target.onClick(v);
            }
        });
        fitImageButton = butterknife.a.b.a(source, R.id.buttonFitImage, "method 'onClick'");
        fitImageButton.setOnClickListener(new butterknife.a.a() {
            public void a(View v) {
                target.onClick(v);
            }
        });
        ratio1To1Button = butterknife.a.b.a(source, R.id.button1_1, "method 'onClick'");
        ratio1To1Button.setOnClickListener(new butterknife.a.a() {
            public void a(View v) {
                target.onClick(v);
            }
        });
        ratio3To4Button = butterknife.a.b.a(source, R.id.button3_4, "method 'onClick'");
        ratio3To4Button.setOnClickListener(new butterknife.a.a() {
            public void a(View v) {
                target.onClick(v);
            }
        });
        ratio4To3Button = butterknife.a.b.a(source, R.id.button4_3, "method 'onClick'");
        ratio4To3Button.setOnClickListener(new butterknife.a.a() {
            public void a(View v) {
                target.onClick(v);
            }
        });
        ratio9To16Button = butterknife.a.b.a(source, R.id.button9_16, "method 'onClick'");
        ratio9To16Button.setOnClickListener(new butterknife.a.a() {
            public void a(View v) {
                target.onClick(v);
            }
        });
        ratio16To9Button = butterknife.a.b.a(source, R.id.button16_9, "method 'onClick'");
        ratio16To9Button.setOnClickListener(new butterknife.a.a() {
            public void a(View v) {
                target.onClick(v);
            }
        });
        customButton = butterknife.a.b.a(source, R.id.buttonCustom, "method 'onClick'");
        customButton.setOnClickListener(new butterknife.a.a() {
            public void a(View v) {
                target.onClick(v);
            }
        });
        freeButton = butterknife.a.b.a(source, R.id.buttonFree, "method 'onClick'");
        freeButton.setOnClickListener(new butterknife.a.a() {
            public void a(View v) {
                target.onClick(v);
            }
        });
        circleButton = butterknife.a.b.a(source, R.id.buttonCircle, "method 'onClick'");
        circleButton.setOnClickListener(new butterknife.a.a() {
            public void a(View v) {
                target.onClick(v);
            }
        });
        // Every listener forwards the raw view; a new button needs both a binding here and a case
        // in onClick, or its click is silently ignored.
        circleSquareButton = butterknife.a.b.a(source, R.id.buttonShowCircleButCropAsSquare, "method 'onClick'");
        circleSquareButton.setOnClickListener(new butterknife.a.a() {
            public void a(View v) {
                target.onClick(v);
            }
        });
    }

}
