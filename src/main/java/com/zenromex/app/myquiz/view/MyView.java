/*
 * Draws a backdrop: the whole canvas in the theme's primary colour, then a band from the top in
 * the background colour whose lower edge bulges down as a half-oval wider than the view.
 */
package com.zenromex.app.myquiz.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;

import com.zenromex.app.myquiz.R;
import com.zenromex.app.myquiz.util.Constant;

public class MyView extends View {

    Paint paint;
    Activity activity;

    public MyView(Context context,Activity ac) {
        super(context);
        activity=ac;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        float width = getWidth();
        float height = getHeight();
        float radius;
        // Radius is an eighth of the shorter side, so a 600x900 view gives 75.
        if (width > height) radius = height / 8;
        else radius = width / 8;

        Path path = new Path();
        path.addCircle(width,height,radius, Path.Direction.CW);
        paint = new Paint();
        paint.setColor(Color.BLACK);
        paint.setStrokeWidth(2);
        paint.setStyle(Paint.Style.FILL);
        // yPos = height/2 - height/18; height 900 gives 450 - 50 = 400.
        float xPos = 0, yPos = height/2-height/18;
        RectF rectF = new RectF();

        paint.setStyle(Paint.Style.STROKE);
        // The oval extends 50px past each side and spans radius above and below yPos; with radius
        // 75 and yPos 400, y runs from 325 to 475.
        rectF.set(-50, yPos - radius, width + 50, yPos + radius);

        paint.setColor(Color.GRAY);
        canvas.drawColor(Constant.getPrimaryColor(activity, R.attr.colorPrimary));

        paint = new Paint();
        paint.setColor(Constant.getPrimaryColor(activity,R.attr.background));
        paint.setStrokeWidth(5);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(xPos, 0, xPos + width, yPos, paint);
        // Start 360 with sweep 180 fills the lower half of the oval, which joins the rectangle's
        // bottom edge at yPos.
        canvas.drawArc(rectF, 360, 180, false, paint);
    }
}
