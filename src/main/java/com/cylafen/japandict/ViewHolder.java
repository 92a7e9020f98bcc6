/*
 * Plain holder of two package-visible TextView fields, tvChinese and tvJapan, with no logic.
 */
package com.cylafen.japandict;

import android.widget.TextView;

public class ViewHolder {
    TextView tvChinese;
    TextView tvJapan;
}
