// Stand-in for Matisse's Glide thumbnail engine (com.zhihu.matisse.engine.impl.GlideEngine). The system
// picker this stand-in opens draws its own thumbnails, so the engine only marks the choice.
package com.zhihu.matisse.engine.impl;

public class GlideEngine {
    public GlideEngine() {}
}
