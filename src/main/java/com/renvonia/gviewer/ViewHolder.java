/*
 * Plain holder of a row's title and catalog texts and its image view.
 */
package com.renvonia.gviewer;

import android.widget.ImageView;
import android.widget.TextView;

final class ViewHolder
{
	TextView title;
	TextView catalog;
	ImageView image;
}
