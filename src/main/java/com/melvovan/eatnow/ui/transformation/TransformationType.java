package com.melvovan.eatnow.ui.transformation;

/**
 * Shapes TransformationHelper crops images to.
 */
public enum TransformationType {
    CropSquare,
    CropCircle
}
