/*
 * Package-private callback that takes an old Z value and x, y coordinates.
 */
package cn.raltetix.app.view;

interface OnRotateListener {
    void onRotate(float oldZ, float x, float y);
}
