/*
 * Draws a row of dots where one dot at a time grows and fades to a second colour while the
 * previous dot shrinks and fades back. An endlessly repeating ProgressAnimation sets slideOffset
 * on each frame and invalidates the view, and onDraw passes that offset to every dot. Each repeat
 * moves currentDot one step along, wrapping to the first dot, and restarts the two colour
 * animators that recolour startPaint and endPaint. onMeasure must run before drawing because it
 * sets dotRadius, expandedRadius and firstDotX. Attaching to a window or becoming visible starts
 * the animation, and detaching or hiding stops it.
 */
package com.dalnelix.jfs.Alert;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;

import androidx.core.content.ContextCompat;

import com.dalnelix.jfs.R;

public class DotProgressBar extends View {
  /**
   * Dot centres sit dotRadius * 3 apart, leaving a gap of one radius between neighbours; with
   * dotRadius 10 the centres are 30 px apart.
   */
  private static final float DOT_SPACE_RATIO = 3f;
  private long animationTime;
  private int startColor;
  private int endColor;
  private int dotAmount;
  private int animationDirection;
  private float firstDotX;
  private int currentDot;
  /**
   * Stays true until the first repeat, so the last dot is not shrunk and the end fade is not
   * started before any dot has grown.
   */
  private boolean isFirstCycle = true;
  private float dotRadius;
  private float expandedRadius;
  private float slideOffset;
  private Paint basePaint;
  private Paint startPaint;
  private Paint endPaint;
  private ValueAnimator startColorAnimator;
  private ValueAnimator endColorAnimator;

  public DotProgressBar(Context context, AttributeSet attrs) {
    super(context, attrs);
    // Must run before initPaintsAndAnimators, which reads startColor, endColor and animationTime
    // when it builds the paints and animators.
    readAttributes(attrs);
    initPaintsAndAnimators();
  }

  public DotProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    readAttributes(attrs);
    initPaintsAndAnimators();
  }

  private void drawNormalDot(Canvas canvas, float offsetX) {
    float x = firstDotX + offsetX;
    float y = getMeasuredHeight() / 2;
    canvas.drawCircle(x, y, dotRadius, basePaint);
  }

  private void drawEndDot(Canvas canvas, float offsetX, float offsetY) {
    float x = firstDotX + offsetX;
    float y = getMeasuredHeight() / 2;
    // offsetY runs from 0 to expandedRadius - dotRadius, so this radius shrinks from
    // expandedRadius back to dotRadius as the growing dot expands; with radii 10 and 13.33 one dot
    // goes 10→13.33 while the other goes 13.33→10.
    canvas.drawCircle(x, y, expandedRadius - offsetY, endPaint);
  }

  private void drawStartDot(Canvas canvas, float offsetX, float offsetY) {
    float x = firstDotX + offsetX;
    float y = getMeasuredHeight() / 2;
    canvas.drawCircle(x, y, dotRadius + offsetY, startPaint);
  }

  // The current dot grows, the previous one shrinks back, all others are drawn plain
  private void drawDot(Canvas canvas, int dotNum, float offsetX, float offsetY) {
    if (currentDot == dotNum) {
      drawStartDot(canvas, offsetX, offsetY);
    } else if ((dotNum == dotAmount - 1) && (currentDot == 0) && !isFirstCycle) {
      drawEndDot(canvas, offsetX, offsetY);
    } else if (currentDot - 1 == dotNum) {
      drawEndDot(canvas, offsetX, offsetY);
    } else {
      drawNormalDot(canvas, offsetX);
    }
  }

  private void drawDotsForward(Canvas canvas, float offsetY) {
    float currentX = 0;
    for (int dot = 0; dot < dotAmount; dot++) {
      drawDot(canvas, dot, currentX, offsetY);
      currentX = currentX + dotRadius * DOT_SPACE_RATIO;
    }
  }

  /**
   * The highest index is drawn at the leftmost position, so as currentDot increases the growing
   * dot moves from right to left.
   */
  private void drawDotsBackward(Canvas canvas, float offsetY) {
    int dot = dotAmount - 1;
    float currentX = 0;
    while (dot >= 0) {
      drawDot(canvas, dot, currentX, offsetY);
      currentX = currentX + dotRadius * DOT_SPACE_RATIO;
      dot = dot - 1;
    }
  }

  private void setDotPosition(int dotPos) {
    currentDot = dotPos;
  }

  private void initPaintsAndAnimators() {
    basePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
    basePaint.setColor(startColor);
    basePaint.setStrokeJoin(Paint.Join.ROUND);
    basePaint.setStrokeCap(Paint.Cap.ROUND);
    basePaint.setStrokeWidth(20);

    // Copies of basePaint let the two animated dots change colour on their own while plain dots
    // keep startColor.
    startPaint = new Paint(basePaint);
    endPaint = new Paint(basePaint);

    // ArgbEvaluator blends each colour channel separately; a plain integer blend of packed colours
    // would pass through unrelated hues.
    startColorAnimator = ValueAnimator.ofInt(startColor, endColor);
    startColorAnimator.setDuration(animationTime);
    startColorAnimator.setEvaluator(new ArgbEvaluator());
    startColorAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @Override public void onAnimationUpdate(ValueAnimator animation) {
        startPaint.setColor((Integer) animation.getAnimatedValue());
      }
    });

    endColorAnimator = ValueAnimator.ofInt(endColor, startColor);
    endColorAnimator.setDuration(animationTime);
    endColorAnimator.setEvaluator(new ArgbEvaluator());
    endColorAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @Override public void onAnimationUpdate(ValueAnimator animation) {
        endPaint.setColor((Integer) animation.getAnimatedValue());
      }
    });
  }

  private void readAttributes(AttributeSet attrs) {
    if (attrs != null) {
      TypedArray ta = getContext().getTheme()
          .obtainStyledAttributes(attrs, R.styleable.DotProgressBar, 0, 0);
      try {
        // Indices follow R.styleable.DotProgressBar: 0 dot count, 1 direction, 2 duration, 3
        // end colour, 4 start colour. The default here is 4 dots, but 5 when no attributes are
        // given.
        setDotAmount(ta.getInteger(0, 4));
        animationTime = ta.getInteger(2,
            getResources().getInteger(android.R.integer.config_mediumAnimTime));
        setAnimationTime(animationTime);
        setStartColor(ta.getInteger(4,
            ContextCompat.getColor(getContext(), R.color.colorAccent)));
        setEndColor(ta.getInteger(3,
            ContextCompat.getColor(getContext(), R.color.ButtonBackGround)));
        setAnimationDirection(ta.getInt(1, 1));
      } finally {
        ta.recycle();
      }
    } else {
      setDotAmount(5);
      setAnimationTime(getResources().getInteger(android.R.integer.config_mediumAnimTime));
      setStartColor(ContextCompat.getColor(getContext(), R.color.colorAccent));
      setEndColor(ContextCompat.getColor(getContext(), R.color.ButtonBackGround));
      setAnimationDirection(1);
    }
  }

  private void startDotAnimation() {
    // Each start builds a new animation, and startAnimation replaces any animation already set on
    // the view.
    ProgressAnimation animation = new ProgressAnimation();
    animation.setDuration(animationTime);
    animation.setRepeatCount(Animation.INFINITE);
    animation.setInterpolator(new LinearInterpolator());
    animation.setAnimationListener(new Animation.AnimationListener() {
      @Override public void onAnimationStart(Animation animation) {

      }

      @Override public void onAnimationEnd(Animation animation) {

      }

      // A repeat marks one full grow cycle: the next dot becomes current, so with 4 dots the
      // sequence is 0,1,2,3,0. Both fades restart to match the new growing and shrinking pair.
      @Override public void onAnimationRepeat(Animation animation) {
        int newDotPos = currentDot + 1;
        if (newDotPos == dotAmount) {
          newDotPos = 0;
        }
        setDotPosition(newDotPos);
        startColorAnimator.start();
        // The check comes before the flag is cleared, so the end fade is skipped only on the first
        // repeat.
        if (!isFirstCycle) {
          endColorAnimator.start();
        }
        isFirstCycle = false;
      }
    });
    startAnimation(animation);
  }

  private void stopDotAnimation() {
    // clearAnimation stops further frames. postInvalidate asks for one more draw, which uses the
    // last slideOffset.
    clearAnimation();
    postInvalidate();
  }

  public int getAnimationDirection() {
    return animationDirection;
  }

  @Override protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    startDotAnimation();
  }

  @Override protected void onDetachedFromWindow() {
    stopDotAnimation();
    super.onDetachedFromWindow();
  }

  @Override protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);

    // Any negative direction draws backward; zero and positive values, including the default 1,
    // draw forward.
    if (animationDirection < 0) {
      drawDotsBackward(canvas, slideOffset);
    } else {
      drawDotsForward(canvas, slideOffset);
    }
  }

  @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight());
    // The smaller side limits the size: a view taller than wide shares its width among the dots,
    // otherwise the whole height is used. For 200×40 px with 5 dots, maxRadiusWidth is 40,
    // dotRadius 10 (integer division) and expandedRadius about 13.33.
    final int maxRadiusWidth = getMeasuredHeight() > getMeasuredWidth() ? getMeasuredWidth() / dotAmount : getMeasuredHeight();
    dotRadius = maxRadiusWidth / 4;
    expandedRadius = dotRadius / 3f + dotRadius;
    // Each dot takes 2r and each gap takes r. For the example that is 5*20 + 10*4 = 140, so
    // firstDotX = (200 - 140) / 2 + 10 = 40, which centres the row.
    final float layoutWidth = dotAmount * (dotRadius * 2) + dotRadius * (dotAmount - 1);
    firstDotX = (getMeasuredWidth() - layoutWidth) / 2 + dotRadius;
  }

  void setAnimationDirection(int animationDirection) {
    this.animationDirection = animationDirection;
  }

  void setAnimationTime(long animationTime) {
    this.animationTime = animationTime;
  }

  void setDotAmount(int dotAmount) {
    this.dotAmount = dotAmount;
  }

  void setEndColor(int endColor) {
    this.endColor = endColor;
  }

  void setStartColor(int startColor) {
    this.startColor = startColor;
  }

  /**
   * Showing the view again always starts a fresh animation, and hiding it in either way clears it.
   */
  @Override public void setVisibility(int visibility) {
    super.setVisibility(visibility);
    if (visibility == GONE || visibility == INVISIBLE) {
      stopDotAnimation();
    } else {
      startDotAnimation();
    }
  }

  private class ProgressAnimation extends Animation {
    @Override protected void applyTransformation(float interpolatedTime, Transformation t) {
      super.applyTransformation(interpolatedTime, t);
      // With a linear interpolator the offset grows evenly from 0 to expandedRadius - dotRadius in
      // each period. invalidate makes onDraw pick up the new value.
      slideOffset = (expandedRadius - dotRadius) * interpolatedTime;
      invalidate();
    }
  }
}
