/*
 * Callback interface that receives a rotation step as dx and dy offsets plus an angle in degrees.
 */
package com.mellalor.camera.view.photoview;

interface OnRotateListener {
	void onRotate(float dx,float dy,float degrees);
}
