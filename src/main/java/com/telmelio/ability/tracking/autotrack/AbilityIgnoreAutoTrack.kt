package com.telmelio.ability.tracking.autotrack

/**
 * 自动采集忽略标注
 *
 * 标注在类或方法上，被标注的 Activity/Fragment/对话框/菜单等将被自动采集系统忽略。
 *
 * ```java
 * // 忽略整个 Activity
 * @AbilityIgnoreAutoTrack
 * public class SplashActivity extends Activity { }
 *
 * // 忽略特定方法
 * @AbilityIgnoreAutoTrack
 * public void onStopTracking() { }
 * ```
 *
 * 对于 View 级别的忽略，使用 `view.setTag(AbilityIgnoreAutoTrack.class.getName())` 即可（对其子 View 同样生效）。
 */
@Target(
    AnnotationTarget.CLASS,
    AnnotationTarget.FUNCTION,
    AnnotationTarget.PROPERTY_GETTER
)
/**
 * Runtime retention keeps the annotation visible to reflection while the app runs.
 */
@Retention(AnnotationRetention.RUNTIME)
annotation class AbilityIgnoreAutoTrack
