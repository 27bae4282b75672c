package com.prirovio.fundesktopcomponent.mine.view.commonfunction
class MyWidgetsActivity : android.app.Activity()
