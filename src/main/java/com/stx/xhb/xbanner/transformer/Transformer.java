package com.stx.xhb.xbanner.transformer;

/**
 * The page animations BasePageTransformer.create can build.
 */
public enum Transformer {
    Default,
    Alpha,
    Rotate,
    Cube,
    Flip,
    Accordion,
    ZoomFade,
    ZoomCenter,
    ZoomStack,
    Stack,
    Depth,
    Zoom,
    Scale
}
