/*
 * Names the kind of change made to a list, including an error state.
 */
package com.prirovio.fundesktopcomponent.wallpaper

enum class ListChange(){
    Idle,
    First,
    Refresh, //刷新操作
    More,    //显示更多操作
    Favorite,//点赞操作
    Error,
}
