/*
 * Reduces a parent-linked city list to its deepest entries, then renames duplicate names in place
 * with a parent suffix, which also alters objects shared with allCityInfoList.
 */
package com.prirovio.fundesktopcomponent.deskComponent.bean

fun getThirdDistrictList(allCityInfoList: ArrayList<CityInfo>): ArrayList<CityInfo>{
    val districtList = ArrayList<CityInfo>()
    allCityInfoList.forEach { cityInfo ->
        var hasParent = false
        var index = 0
        for (i in districtList.indices) {
            if (districtList[i].cityid == cityInfo.parentid) {
                hasParent = true
                index = i
                break
            }
        }
        // With parents listed first, province 1, city 2 (parent 1), district 3 (parent 2) collapse
        // to the district alone, appended at the end.
        if (hasParent){
            districtList.removeAt(index)
            districtList.add(cityInfo)
        }else{
            districtList.add(cityInfo)
        }
    }
    // Only the first later match per entry is renamed: two "A" entries under "X" and "Y" become
    // "A-X" and "A-Y".
    for (i in 0 until districtList.size) {
        for (j in i + 1 until districtList.size) {
            if (!districtList[j].city.contains("-")){
                if (districtList[i].city == districtList[j].city) {
                    districtList[i].city = districtList[i].city + "-" + getParentCityName(districtList[i], allCityInfoList)
                    districtList[j].city = districtList[j].city + "-" + getParentCityName(districtList[j], allCityInfoList)
                    break
                }
            }
        }
    }
    return districtList
}

fun getParentCityName(cityInfo: CityInfo, allCityInfoList: ArrayList<CityInfo>): String{
    allCityInfoList.forEach { parentCityInfo ->
        if (cityInfo.parentid == parentCityInfo.cityid) {
            return parentCityInfo.city
        }
    }
    return cityInfo.city
}
