/*
 * Connects PhotoEditFrag to its inflated layout. The constructor looks up each view by id, writes
 * the ones the fragment keeps into its fields, and routes every tool button to the fragment's
 * onClick. Buttons the fragment has no field for are held here only so unbind can remove their
 * listeners. unbind nulls the fragment's view fields and detaches every listener, so the fragment
 * and its old views stop referring to each other once the view is gone.
 */
package com.torrolio.bestbeautycamera;

import android.view.View;
import android.widget.ImageView;

import com.isseiaoki.simplecropview.CropImageView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class PhotoEditFrag_ViewBinding<T extends PhotoEditFrag> extends BaseCollageFragment_ViewBinding<T> {
    /**
     * References kept only for unbind; each button carries a listener that captures the fragment.
     */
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
     * Every lookup uses findRequiredView, which fails if the id is not in the layout; the quoted
     * text names the field or method in that error.
     */
    public PhotoEditFrag_ViewBinding(final T target, View source) {
        super(target, source);

        // Plain views go straight into the fragment's fields with no type check.
        target.contFilter = Utils.findRequiredView(source, R.id.contFilter, "field 'contFilter'");
        target.contEdit = Utils.findRequiredView(source, R.id.contEdit, "field 'contEdit'");
        target.cropBar = Utils.findRequiredView(source, R.id.cropBar, "field 'cropBar'");
        target.rotationBar = Utils.findRequiredView(source, R.id.rotationBar, "field 'rotationBar'");
        // The typed lookup also checks the view's class, so an img that is not an ImageView fails
        // here rather than at first use.
        target.imageView = Utils.findRequiredViewAsType(source, R.id.img, "field 'imageView'", ImageView.class);
        // btnRotate is both a field, because selectTool restyles it, and a click source; the same
        // view object is stored here and in the fragment.
        rotateButton = Utils.findRequiredView(source, R.id.btnRotate, "field 'btnRotate' and method 'onClick'");
        target.btnRotate = rotateButton;
        // Each listener forwards to the fragment's single onClick, which dispatches on the view
        // id. The debouncing listener drops a click that arrives before the previous click's
        // queued re-enable has run, and that guard is shared by every debounced button, so a quick
        // tap on two tools counts only once.
        rotateButton.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // btnCrop is bound the same way as btnRotate, since selectTool restyles it too.
        cropButton = Utils.findRequiredView(source, R.id.btnCrop, "field 'btnCrop' and method 'onClick'");
        target.btnCrop = cropButton;
        cropButton.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mCropView = Utils.findRequiredViewAsType(source, R.id.cropImageView, "field 'mCropView'", CropImageView.class);
        // Close has no field; its click reaches cancelEdit through onClick.
        closeButton = Utils.findRequiredView(source, R.id.btnClose, "method 'onClick'");
        closeButton.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Each rotation and flip button leads to a new working bitmap in the fragment.
        rotateLeftButton = Utils.findRequiredView(source, R.id.btnRotateLeft, "method 'onClick'");
        rotateLeftButton.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        rotateRightButton = Utils.findRequiredView(source, R.id.btnRotateRight, "method 'onClick'");
        rotateRightButton.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        flipHButton = Utils.findRequiredView(source, R.id.btnFlipH, "method 'onClick'");
        flipHButton.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        flipVButton = Utils.findRequiredView(source, R.id.btnFlipV, "method 'onClick'");
        flipVButton.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The buttons from here down only change the crop view's mode or ratio.
        fitImageButton = Utils.findRequiredView(source, R.id.buttonFitImage, "method 'onClick'");
        fitImageButton.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        ratio1To1Button = Utils.findRequiredView(source, R.id.button1_1, "method 'onClick'");
        ratio1To1Button.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        ratio3To4Button = Utils.findRequiredView(source, R.id.button3_4, "method 'onClick'");
        ratio3To4Button.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        ratio4To3Button = Utils.findRequiredView(source, R.id.button4_3, "method 'onClick'");
        ratio4To3Button.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        ratio9To16Button = Utils.findRequiredView(source, R.id.button9_16, "method 'onClick'");
        ratio9To16Button.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        ratio16To9Button = Utils.findRequiredView(source, R.id.button16_9, "method 'onClick'");
        ratio16To9Button.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        customButton = Utils.findRequiredView(source, R.id.buttonCustom, "method 'onClick'");
        customButton.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        freeButton = Utils.findRequiredView(source, R.id.buttonFree, "method 'onClick'");
        freeButton.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        circleButton = Utils.findRequiredView(source, R.id.buttonCircle, "method 'onClick'");
        circleButton.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        circleSquareButton = Utils.findRequiredView(source, R.id.buttonShowCircleButCropAsSquare, "method 'onClick'");
        circleSquareButton.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    /**
     * Undoes the constructor. The target is read before super.unbind, and the fragment's view
     * fields are then nulled so the fragment no longer holds the views after its view is
     * destroyed.
     */
    @Override
    public void unbind() {
        T t = this.target;
        super.unbind();

        t.contFilter = null;
        t.contEdit = null;
        t.cropBar = null;
        t.rotationBar = null;
        t.imageView = null;
        t.btnRotate = null;
        t.btnCrop = null;
        t.mCropView = null;

        // Each listener is removed before its reference is dropped, because every listener holds
        // the fragment.
        rotateButton.setOnClickListener(null);
        rotateButton = null;
        cropButton.setOnClickListener(null);
        cropButton = null;
        closeButton.setOnClickListener(null);
        closeButton = null;
        rotateLeftButton.setOnClickListener(null);
        rotateLeftButton = null;
        rotateRightButton.setOnClickListener(null);
        rotateRightButton = null;
        flipHButton.setOnClickListener(null);
        flipHButton = null;
        flipVButton.setOnClickListener(null);
        flipVButton = null;
        fitImageButton.setOnClickListener(null);
        fitImageButton = null;
        ratio1To1Button.setOnClickListener(null);
        ratio1To1Button = null;
        ratio3To4Button.setOnClickListener(null);
        ratio3To4Button = null;
        ratio4To3Button.setOnClickListener(null);
        ratio4To3Button = null;
        ratio9To16Button.setOnClickListener(null);
        ratio9To16Button = null;
        ratio16To9Button.setOnClickListener(null);
        ratio16To9Button = null;
        customButton.setOnClickListener(null);
        customButton = null;
        freeButton.setOnClickListener(null);
        freeButton = null;
        circleButton.setOnClickListener(null);
        circleButton = null;
        circleSquareButton.setOnClickListener(null);
        circleSquareButton = null;
    }

}
