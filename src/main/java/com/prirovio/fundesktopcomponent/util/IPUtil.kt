package com.prirovio.fundesktopcomponent.util

import android.annotation.SuppressLint
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import android.telephony.TelephonyManager

import java.net.Inet4Address
import java.net.Inet6Address
import java.net.NetworkInterface

object IPUtil {
    /**
     * 获取运营商名称
     *
     * 通过 TelephonyManager 获取当前 SIM 卡的运营商代码（MCC+MNC），
     * 映射为对应的运营商名称。
     *
     * **运营商映射表**：
     * - 中国移动：46000, 46002, 46004, 46007, 46008
     * - 中国联通：46001, 46006, 46009
     * - 中国电信：46003, 46005, 46011
     * - 中国铁通：46020
     *
     * @param context Android 上下文，用于获取 TelephonyManager 服务
     * @return 运营商名称（"Mobile 移动" / "Unicom 联通" / "Telecom 电信" / "Tietong 铁通"），
     *         无法识别时返回空字符串
     */
    fun getIspName(context: Context): String {
        // simOperator is MCC+MNC, for example "46000". It is empty when there is no SIM, which
        // falls through to "".
        val manager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        // 使用 simOperator 获取 SIM 卡运营商代码（MCC + MNC）
        return when (manager.simOperator) {
            "46000", // 中国移动
            "46002",
            "46004",
            "46007",
            "46008" -> "Mobile 移动"

            "46001", // 中国联通
            "46006",
            "46009" -> "Unicom 联通"

            "46003", // 中国电信
            "46005",
            "46011" -> "Telecom 电信"

            "46020" -> "Tietong 铁通"
            else -> "" // 未知运营商或无 SIM 卡
        }
    }

    /**
     * 获取设备的本地 IP 地址
     *
     * 根据当前活跃网络的类型，返回对应的 IP 地址：
     * - Wi-Fi 网络：调用 getWifiIpAddress() 获取 WiFi IP
     * - 移动网络：调用 getIpv4Addresses() / getIpv6Address() 获取蜂窝网络 IP
     * - 其他网络：调用 getEthIpAddress() 获取 eth0 接口的 IP
     * - 无网络：返回 "0.0.0.0"
     * - 出现异常：返回空字符串
     *
     * @param context Android 上下文，用于获取 ConnectivityManager 服务
     * @return 设备 IP 地址，或 "0.0.0.0"（无网络时）
     */
    fun getLocalIpAddress(context: Context): String {
        var ipAddress = ""
        try {
            // 获取连接服务管理器
            val cm =
                context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            // 获取当前活跃网络信息
            val networkInfo: NetworkInfo? = cm.activeNetworkInfo
            // 检查是否有已连接的活跃网络
            if (null != networkInfo && networkInfo.isConnected) {
                ipAddress = if (networkInfo.type == ConnectivityManager.TYPE_WIFI) {
                    // Wi-Fi 网络
                    getWifiIpAddress(context)
                } else if (networkInfo.type == ConnectivityManager.TYPE_MOBILE) {
                    // 移动网络
                    getIpv4Addresses() ?: getIpv6Address() ?: "0.0.0.0"
                } else {
                    // 非 Wi-Fi（通常是以太网）
                    getEthIpAddress()
                }
            } else {
                // 无网络，返回无效 IP
                ipAddress = "0.0.0.0"
            }
        } catch (e: Throwable) {
            // 异常情况返回空字符串
        }
        return ipAddress
    }

    /**
     * 获取 Wi-Fi 网络的 IP 地址
     *
     * 通过 WifiManager.connectionInfo 获取当前连接的 Wi-Fi 的 IP 地址。
     *
     * 注意：
     * - 需要 `ACCESS_WIFI_STATE` 权限（普通权限，无需动态申请）
     * - 此方法无需检查网络类型（调用前需已确认是 Wi-Fi）
     *
     * @param context Android 上下文
     * @return Wi-Fi IP 地址（格式：xxx.xxx.xxx.xxx），或 "0.0.0.0"（未连接时）
     */
    @SuppressLint("WifiManagerLeak", "DefaultLocale")
    private fun getWifiIpAddress(context: Context): String {
        // 获取 WiFi 服务
        val wifiManager =
            context.getSystemService(Context.WIFI_SERVICE) as WifiManager
        // 获取 WiFi 连接信息
        val wifiInfo: WifiInfo = wifiManager.connectionInfo
        val addressInt = wifiInfo.ipAddress
        // WifiInfo 中的 IP 是 32 位整数，最低字节为第一段
        return String.format(
            "%d.%d.%d.%d",
            addressInt and 0xff,
            addressInt shr 8 and 0xff,
            addressInt shr 16 and 0xff,
            addressInt shr 24 and 0xff
        )
    }

    /**
     * 获取以太网（Ethernet）接口的 IP 地址
     *
     * 通过查询所有网络接口，找到已启动的 "eth0" 接口，
     * 返回其上第一个 IPv4 或 IPv6 地址。
     *
     * 注意：
     * - 只处理 "eth0" 接口；其他网络接口（wlan0, rmnet0 等）不在此处理范围内
     *
     * @return 以太网 IP 地址，或 "0.0.0.0"（无以太网接口或异常时）
     */
    fun getEthIpAddress(): String {
        try {
            // 遍历所有网络接口
            val en = NetworkInterface.getNetworkInterfaces()
            while (en.hasMoreElements()) {
                val networkInterface = en.nextElement()
                // 只查找已启动的 eth0 接口
                if (networkInterface.isUp() && "eth0" == networkInterface
                        .getDisplayName()
                ) {
                    // 遍历接口上的所有 IP 地址
                    val enumIpAddr = networkInterface.getInetAddresses()
                    while (enumIpAddr.hasMoreElements()) {
                        val inetAddress = enumIpAddr.nextElement()
                        // 返回 IPv4 地址
                        if (inetAddress is Inet4Address) {
                            return inetAddress.getHostAddress()
                        }
                        // 返回 IPv6 地址
                        if (inetAddress is Inet6Address) {
                            // Unlike getIpv6Address, any "%zone" suffix is returned unchanged
                            // here.
                            return inetAddress.getHostAddress()
                        }
                    }
                }
            }
        } catch (ex: Exception) {
            // 忽略异常
        }
        // 无有效以太网接口
        return "0.0.0.0"
    }

    /**
     * 获取 IPv4 地址
     *
     * 遍历所有网络接口，排除 Wi-Fi 和以太网接口，查找蜂窝网络等其他接口的 IPv4 地址。
     * 适用于需要获取蜂窝网络 IP 的场景。
     *
     * 过滤规则：
     * - 排除 Wi-Fi 接口（wlan, wifi）
     * - 排除以太网接口（eth0）
     * - 排除回环地址
     * - 只返回有效的 IPv4 地址
     *
     * @return IPv4 地址字符串，或 null（未找到或出错时）
     */
    fun getIpv4Addresses(): String? {
        try {
            // 获取所有网络接口
            val interfaces = NetworkInterface.getNetworkInterfaces()

            // 遍历每个接口
            while (interfaces.hasMoreElements()) {
                val networkInterface = interfaces.nextElement()

                // 排除条件：
                // 1. 接口未启动
                // 2. 回环接口
                // 3. Wi-Fi 接口（wlan, wifi）
                // 4. 以太网接口（eth0）
                if (!networkInterface.isUp
                    || networkInterface.isLoopback
                    || networkInterface.displayName.startsWith("wlan")
                    || networkInterface.displayName.startsWith("wifi")
                    || networkInterface.displayName.startsWith("eth0")
                ) {
                    continue
                }

                // 在当前接口上查找 IPv4 地址
                val addresses = networkInterface.inetAddresses
                while (addresses.hasMoreElements()) {
                    val address = addresses.nextElement()

                    // 只返回有效的 IPv4 地址（非链接本地、非回环）
                    if (address is Inet4Address) {
                        // 检查地址有效性：
                        // 1. 不是链接本地地址（169.254.*）
                        // 2. 不是回环地址（127.*）
                        if (!address.isLinkLocalAddress && !address.isLoopbackAddress) {
                            return address.hostAddress
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Callers must handle null. This means no usable IPv4 address, or an error that was only
        // printed.
        return null
    }

    /**
     * 获取 IPv6 地址
     *
     * 遍历所有网络接口，排除 Wi-Fi 和以太网接口，查找蜂窝网络等其他接口的 IPv6 地址。
     * 返回的是无 zone id 的纯 IPv6 地址（已移除 % 后的部分）。
     *
     * 过滤规则：
     * - 排除 Wi-Fi 接口（wlan, wifi）
     * - 排除以太网接口（eth0）
     * - 排除回环地址
     * - 只处理非链接本地地址
     *
     * 注意：IPv6 地址可能包含接口标识符（如 %eth0），此方法将其移除。
     *
     * @return IPv6 地址字符串（无 zone id），或 null（未找到或出错时）
     */
    fun getIpv6Address(): String? {
        try {
            // 获取所有网络接口
            val interfaces = NetworkInterface.getNetworkInterfaces()

            // 遍历每个接口
            while (interfaces.hasMoreElements()) {
                val networkInterface = interfaces.nextElement()

                // 排除条件：
                // 1. 接口未启动
                // 2. 回环接口
                // 3. Wi-Fi 接口（wlan, wifi）
                // 4. 以太网接口（eth0）
                if (!networkInterface.isUp
                    || networkInterface.isLoopback
                    || networkInterface.displayName.startsWith("wlan")
                    || networkInterface.displayName.startsWith("wifi")
                    || networkInterface.displayName.startsWith("eth0")
                ) {
                    continue
                }

                // 在当前接口上查找 IPv6 地址
                val addresses = networkInterface.inetAddresses
                while (addresses.hasMoreElements()) {
                    val address = addresses.nextElement()

                    // 检查是否为 IPv6 地址且不是链接本地地址、回环地址
                    if (address is Inet6Address && !address.isLinkLocalAddress && !address.isLoopbackAddress) {
                        // 获取完整地址字符串
                        var sAddr = address.hostAddress
                        // 移除可能的 zone id 后缀（%interface）
                        return sAddr.split("%")[0]
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

}
