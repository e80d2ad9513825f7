-- 目录数据库 targets.db 的建表与数据（梅西耶天体 + 太阳系天体）。
-- 重建：sqlite3 src/main/assets/targets.db < src/main/assets-src/targets.sql  （先删除旧文件）
-- Positions (J2000), sizes and most magnitudes of the Messier objects come from the OpenNGC
-- catalogue (CC-BY-SA-4.0) as shipped in Debian's kstars-data; M102 is taken as NGC 5866 and the
-- magnitudes are visual (V) values. Sun, Moon and planet rows carry their J2000.0 positions only as
-- a fallback: the app computes their live positions.
CREATE TABLE celestial_objects (
  uuid TEXT PRIMARY KEY,
  name TEXT NOT NULL,
  catalog_name TEXT,
  common_names TEXT,
  ra_hours REAL NOT NULL,
  dec_degrees REAL NOT NULL,
  ra_raw TEXT,
  dec_raw TEXT,
  constellation TEXT,
  constellation_iau_id TEXT,
  object_type TEXT NOT NULL,
  magnitude REAL,
  size_arcmax REAL,
  size_arcmin REAL,
  min_aperture_mm INTEGER,
  difficulty_level INTEGER,
  rating_level INTEGER,
  best_months TEXT,
  description TEXT,
  image_path TEXT,
  image_path_wide TEXT
);
BEGIN;
-- uuid, name, catalog_name, common_names, ra_hours, dec_degrees, ra_raw, dec_raw, constellation, constellation_iau_id,
-- object_type, magnitude, size_arcmax, size_arcmin, min_aperture_mm, difficulty_level, rating_level, best_months,
-- description, image_path, image_path_wide
INSERT INTO celestial_objects VALUES ('m1', 'M1', 'NGC 1952', '蟹状星云', 5.5755, 22.0145, '05h34m32s', '+22°00′52″', '金牛座', 'Tau', '超新星遗迹', 8.4, 8.0, 4.0, NULL, NULL, NULL, '11,12,1', '金牛座中的超新星遗迹，视星等约8.4，视大小约8′。1054年超新星爆发的遗迹，中心有一颗脉冲星。', NULL, NULL);
INSERT INTO celestial_objects VALUES ('m2', 'M2', 'NGC 7089', NULL, 21.5575, -0.8233, '21h33m27s', '-00°49′24″', '宝瓶座', 'Aqr', '球状星团', 6.25, 8.4, NULL, NULL, NULL, NULL, '7,8,9', '宝瓶座中的球状星团，视星等约6.2，视大小约8.4′。', NULL, NULL);
INSERT INTO celestial_objects VALUES ('m3', 'M3', 'NGC 5272', NULL, 13.7031, 28.3754, '13h42m11s', '+28°22′31″', '猎犬座', 'CVn', '球状星团', 6.39, 16.2, NULL, NULL, NULL, NULL, '4,5,6', '猎犬座中的球状星团，视星等约6.4，视大小约16.2′。北天明亮的球状星团，包含大量变星。', NULL, NULL);
INSERT INTO celestial_objects VALUES ('m4', 'M4', 'NGC 6121', NULL, 16.3932, -26.5255, '16h23m35s', '-26°31′32″', '天蝎座', 'Sco', '球状星团', 5.4, 28.2, NULL, NULL, NULL, NULL, '5,6,7', '天蝎座中的球状星团，视星等约5.4，视大小约28.2′。', NULL, NULL);
INSERT INTO celestial_objects VALUES ('m5', 'M5', 'NGC 5904', NULL, 15.3094, 2.0827, '15h18m34s', '+02°04′58″', '巨蛇座', 'Ser', '球状星团', 5.7, 15.0, NULL, NULL, NULL, NULL, '4,5,6', '巨蛇座中的球状星团，视星等约5.7，视大小约15′。巨蛇座中明亮的球状星团，小口径即可看到。', NULL, NULL);
INSERT INTO celestial_objects VALUES ('m6', 'M6', 'NGC 6405', '蝴蝶星团;Butterfly Cluster', 17.6724, -32.2542, '17h40m21s', '-32°15′15″', '天蝎座', 'Sco', '疏散星团', 4.2, 15.6, NULL, NULL, NULL, NULL, '6,7,8', '天蝎座中的疏散星团，视星等约4.2，视大小约15.6′。', NULL, NULL);
INSERT INTO celestial_objects VALUES ('m7', 'M7', 'NGC 6475', '托勒密星团;Ptolemy''s Cluster', 17.8976, -34.7928, '17h53m51s', '-34°47′34″', '天蝎座', 'Sco', '疏散星团', 3.3, 22.2, NULL, NULL, NULL, NULL, '6,7,8', '天蝎座中的疏散星团，视星等约3.3，视大小约22.2′。', NULL, NULL);
INSERT INTO celestial_objects VALUES ('m8', 'M8', 'NGC 6523', '礁湖星云;Lagoon Nebula', 18.0615, -24.3802, '18h03m41s', '-24°22′49″', '人马座', 'Sgr', '发射星云', 6.0, 45.0, 30.0, NULL, NULL, NULL, '6,7,8', '人马座中的发射星云，视星等约6.0，视大小约45′。人马座银河中的明亮发射星云，双筒即可看到，中央有暗带贯穿。', NULL, NULL);
INSERT INTO celestial_objects VALUES ('m9', 'M9', 'NGC 6333', NULL, 17.3199, -18.5163, '17h19m12s', '-18°30′59″', '蛇夫座', 'Oph', '球状星团', 7.7, 6.9, NULL, NULL, NULL, NULL, '5,6,7', '蛇夫座中的球状星团，视星等约7.7，视大小约6.9′。', NULL, NULL);
INSERT INTO celestial_objects VALUES ('m10', 'M10', 'NGC 6254', NULL, 16.9525, -4.0993, '16h57m09s', '-04°05′57″', '蛇夫座', 'Oph', '球状星团', 6.6, 9.3, NULL, NULL, NULL, NULL, '5,6,7', '蛇夫座中的球状星团，视星等约6.6，视大小约9.3′。', NULL, NULL);
INSERT INTO celestial_objects VALUES ('m11', 'M11', 'NGC 6705', '野鸭星团;Amas de l''Ecu de Sobieski;Wild Duck Cluster', 18.8517, -6.27, '18h51m06s', '-06°16′12″', '盾牌座', 'Sct', '疏散星团', 5.8, 9.0, NULL, NULL, NULL, NULL, '6,7,8', '盾牌座中的疏散星团，视星等约5.8，视大小约9′。极其密集的疏散星团，形如一群飞翔的野鸭。', NULL, NULL);
INSERT INTO celestial_objects VALUES ('m12', 'M12', 'NGC 6218', NULL, 16.7874, -1.9478, '16h47m15s', '-01°56′52″', '蛇夫座', 'Oph', '球状星团', 6.7, 11.1, NULL, NULL, NULL, NULL, '5,6,7', '蛇夫座中的球状星团，视星等约6.7，视大小约11.1′。', NULL, NULL);
INSERT INTO celestial_objects VALUES ('m13', 'M13', 'NGC 6205', '武仙座大球状星团;Hercules Globular Cluster', 16.6949, 36.4613, '16h41m42s', '+36°27′41″', '武仙座', 'Her', '球状星团', 5.8, 16.5, NULL, NULL, NULL, NULL, '5,6,7', '武仙座中的球状星团，视星等约5.8，视大小约16.5′。北天最壮观的球状星团，中等口径即可分解边缘恒星。', NULL, NULL);
INSERT INTO celestial_objects VALUES ('m14', 'M14', 'NGC 6402', NULL, 17.6267, -3.2459, '17h37m36s', '-03°14′45″', '蛇夫座', 'Oph', '球状星团', 7.6, 11.7, NULL, NULL, NULL, NULL, '6,7,8', '蛇夫座中的球状星团，视星等约7.6，视大小约11.7′。', NULL, NULL);
INSERT INTO celestial_objects VALUES ('m15', 'M15', 'NGC 7078', NULL, 21.4996, 12.1668, '21h29m58s', '+12°10′00″', '飞马座', 'Peg', '球状星团', 6.2, 11.1, NULL, NULL, NULL, NULL, '7,8,9', '飞马座中的球状星团，视星等约6.2，视大小约11.1′。致密的球状星团，核心极为明亮。', NULL, NULL);
INSERT INTO celestial_objects VALUES ('m16', 'M16', 'NGC 6611', '鹰状星云;Eagle Nebula', 18.3134, -13.8072, '18h18m48s', '-13°48′26″', '巨蛇座', 'Ser', '星团与星云', 6.0, 120.0, 25.0, NULL, NULL, NULL, '6,7,8', '巨蛇座中的星团与星云，视星等约6.0，视大小约120′。发射星云与年轻星团，著名的“创生之柱”位于其中。', NULL, NULL);
INSERT INTO celestial_objects VALUES ('m17', 'M17', 'NGC 6618', '欧米伽星云;Checkmark Nebula;Lobster Nebula', 18.3464, -16.1715, '18h20m47s', '-16°10′17″', '人马座', 'Sgr', '发射星云', 6.0, 12.6, NULL, NULL, NULL, NULL, '6,7,8', '人马座中的发射星云，视星等约6.0，视大小约12.6′。形状像天鹅或对勾的明亮发射星云，使用UHC滤镜效果更佳。', NULL, NULL);
INSERT INTO celestial_objects VALUES ('m18', 'M18', 'NGC 6613', NULL, 18.3329, -17.102, '18h19m58s', '-17°06′07″', '人马座', 'Sgr', '疏散星团', 6.9, 6.0, NULL, NULL, NULL, NULL, '6,7,8', '人马座中的疏散星团，视星等约6.9，视大小约6′。', NULL, NULL);
INSERT INTO celestial_objects VALUES ('m19', 'M19', 'NGC 6273', NULL, 17.0438, -26.2679, '17h02m38s', '-26°16′04″', '蛇夫座', 'Oph', '球状星团', 6.8, 7.5, NULL, NULL, NULL, NULL, '5,6,7', '蛇夫座中的球状星团，视星等约6.8，视大小约7.5′。', NULL, NULL);
INSERT INTO celestial_objects VALUES ('m20', 'M20', 'NGC 6514', '三叶星云;Trifid Nebula', 18.045, -22.9719, '18h02m42s', '-22°58′19″', '人马座', 'Sgr', '发射星云', 6.3, 28.0, 28.0, NULL, NULL, NULL, '6,7,8', '人马座中的发射星云，视星等约6.3，视大小约28′。被暗带分成三瓣的发射星云，旁边伴有蓝色反射星云。', NULL, NULL);
INSERT INTO celestial_objects VALUES ('m21', 'M21', 'NGC 6531', NULL, 18.0704, -22.4901, '18h04m13s', '-22°29′24″', '人马座', 'Sgr', '疏散星团', 5.9, 6.0, NULL, NULL, NULL, NULL, '6,7,8', '人马座中的疏散星团，视星等约5.9，视大小约6′。', NULL, NULL);
INSERT INTO celestial_objects VALUES ('m22', 'M22', 'NGC 6656', NULL, 18.6067, -23.9034, '18h36m24s', '-23°54′12″', '人马座', 'Sgr', '球状星团', 5.1, 12.6, NULL, NULL, NULL, NULL, '6,7,8', '人马座中的球状星团，视星等约5.1，视大小约12.6′。南天明亮的大球状星团，小口径也能分解恒星。', NULL, NULL);
INSERT INTO celestial_objects VALUES ('m23', 'M23', 'NGC 6494', NULL, 17.9513, -18.9853, '17h57m05s', '-18°59′07″', '人马座', 'Sgr', '疏散星团', 5.5, 16.8, NULL, NULL, NULL, NULL, '6,7,8', '人马座中的疏散星团，视星等约5.5，视大小约16.8′。', NULL, NULL);
INSERT INTO celestial_objects VALUES ('m24', 'M24', 'IC 4715', '人马座小恒星云;Small Sgr Star Cloud', 18.2823, -18.5146, '18h16m56s', '-18°30′53″', '人马座', 'Sgr', '星团', 4.5, 120.0, 60.0, NULL, NULL, NULL, '6,7,8', '人马座中的星团，视星等约4.5，视大小约120′。人马座银河中一片密集的恒星云，双筒或肉眼观赏最佳。', NULL, NULL);
INSERT INTO celestial_objects VALUES ('m25', 'M25', 'IC 4725', NULL, 18.5297, -19.1149, '18h31m47s', '-19°06′54″', '人马座', 'Sgr', '疏散星团', 4.6, 14.1, NULL, NULL, NULL, NULL, '6,7,8', '人马座中的疏散星团，视星等约4.6，视大小约14.1′。', NULL, NULL);
INSERT INTO celestial_objects VALUES ('m26', 'M26', 'NGC 6694', NULL, 18.7552, -9.3836, '18h45m19s', '-09°23′01″', '盾牌座', 'Sct', '疏散星团', 8.0, 6.0, NULL, NULL, NULL, NULL, '6,7,8', '盾牌座中的疏散星团，视星等约8.0，视大小约6′。', NULL, NULL);
INSERT INTO celestial_objects VALUES ('m27', 'M27', 'NGC 6853', '哑铃星云;Dumbbell Nebula', 19.9934, 22.721, '19h59m36s', '+22°43′16″', '狐狸座', 'Vul', '行星状星云', 7.4, 6.7, NULL, NULL, NULL, NULL, '7,8,9', '狐狸座中的行星状星云，视星等约7.4，视大小约6.7′。最容易观测的行星状星云之一，呈苹果核或哑铃形状。', NULL, NULL);
INSERT INTO celestial_objects VALUES ('m28', 'M28', 'NGC 6626', NULL, 18.4091, -24.8698, '18h24m33s', '-24°52′11″', '人马座', 'Sgr', '球状星团', 6.9, 5.1, NULL, NULL, NULL, NULL, '6,7,8', '人马座中的球状星团，视星等约6.9，视大小约5.1′。', NULL, NULL);
INSERT INTO celestial_objects VALUES ('m29', 'M29', 'NGC 6913', NULL, 20.3994, 38.5077, '20h23m58s', '+38°30′28″', '天鹅座', 'Cyg', '疏散星团', 6.6, 3.6, NULL, NULL, NULL, NULL, '7,8,9', '天鹅座中的疏散星团，视星等约6.6，视大小约3.6′。', NULL, NULL);
INSERT INTO celestial_objects VALUES ('m30', 'M30', 'NGC 7099', NULL, 21.6728, -23.1791, '21h40m22s', '-23°10′45″', '摩羯座', 'Cap', '球状星团', 7.1, 9.0, NULL, NULL, NULL, NULL, '8,9,10', '摩羯座中的球状星团，视星等约7.1，视大小约9′。', NULL, NULL);
INSERT INTO celestial_objects VALUES ('m31', 'M31', 'NGC 224', '仙女座星系;Andromeda Galaxy', 0.7123, 41.2691, '00h42m44s', '+41°16′09″', '仙女座', 'And', '星系', 3.4, 177.83, 69.66, NULL, NULL, NULL, '9,10,11', '仙女座中的星系，视星等约3.4，视大小约177.8′。肉眼可见的最远天体之一，距离约250万光年，伴有M32与M110两个卫星星系。', NULL, NULL);
INSERT INTO celestial_objects VALUES ('m32', 'M32', 'NGC 221', NULL, 0.7116, 40.8653, '00h42m42s', '+40°51′55″', '仙女座', 'And', '星系', 8.1, 7.74, 4.86, NULL, NULL, NULL, '9,10,11', '仙女座中的星系，视星等约8.1，视大小约7.7′。', NULL, NULL);
INSERT INTO celestial_objects VALUES ('m33', 'M33', 'NGC 598', '三角座星系;Triangulum Galaxy;Triangulum Pinwheel', 1.5641, 30.6602, '01h33m51s', '+30°39′37″', '三角座', 'Tri', '星系', 5.7, 62.09, 36.73, NULL, NULL, NULL, '9,10,11', '三角座中的星系，视星等约5.7，视大小约62.1′。面积大但面亮度低的旋涡星系，需要暗夜环境。', NULL, NULL);
INSERT INTO celestial_objects VALUES ('m34', 'M34', 'NGC 1039', NULL, 2.7021, 42.7461, '02h42m07s', '+42°44′46″', '英仙座', 'Per', '疏散星团', 5.5, 22.5, NULL, NULL, NULL, NULL, '10,11,12', '英仙座中的疏散星团，视星等约5.5，视大小约22.5′。', NULL, NULL);
INSERT INTO celestial_objects VALUES ('m35', 'M35', 'NGC 2168', NULL, 6.1514, 24.3386, '06h09m05s', '+24°20′19″', '双子座', 'Gem', '疏散星团', 5.1, 24.0, NULL, NULL, NULL, NULL, '12,1,2', '双子座中的疏散星团，视星等约5.1，视大小约24′。双子座脚下的大型疏散星团，附近有暗弱的NGC 2158。', NULL, NULL);
INSERT INTO celestial_objects VALUES ('m36', 'M36', 'NGC 1960', NULL, 5.6049, 34.1408, '05h36m18s', '+34°08′27″', '御夫座', 'Aur', '疏散星团', 6.0, 7.2, NULL, NULL, NULL, NULL, '12,1,2', '御夫座中的疏散星团，视星等约6.0，视大小约7.2′。', NULL, NULL);
INSERT INTO celestial_objects VALUES ('m37', 'M37', 'NGC 2099', NULL, 5.8718, 32.553, '05h52m18s', '+32°33′11″', '御夫座', 'Aur', '疏散星团', 5.6, 11.4, NULL, NULL, NULL, NULL, '12,1,2', '御夫座中的疏散星团，视星等约5.6，视大小约11.4′。', NULL, NULL);
INSERT INTO celestial_objects VALUES ('m38', 'M38', 'NGC 1912', NULL, 5.4785, 35.8549, '05h28m42s', '+35°51′18″', '御夫座', 'Aur', '疏散星团', 6.4, 9.6, NULL, NULL, NULL, NULL, '11,12,1', '御夫座中的疏散星团，视星等约6.4，视大小约9.6′。', NULL, NULL);
INSERT INTO celestial_objects VALUES ('m39', 'M39', 'NGC 7092', NULL, 21.5301, 48.4382, '21h31m48s', '+48°26′18″', '天鹅座', 'Cyg', '疏散星团', 4.66, 19.5, NULL, NULL, NULL, NULL, '7,8,9', '天鹅座中的疏散星团，视星等约4.7，视大小约19.5′。', NULL, NULL);
INSERT INTO celestial_objects VALUES ('m40', 'M40', NULL, '温内克4;Winnecke 4', 12.3701, 58.0831, '12h22m13s', '+58°04′59″', '大熊座', 'UMa', '双星', 8.4, 0.8, NULL, NULL, NULL, NULL, '3,4,5', '大熊座中的双星，视星等约8.4，视大小约0.8′。大熊座中的一对暗星，梅西耶误记为星云。', NULL, NULL);
INSERT INTO celestial_objects VALUES ('m41', 'M41', 'NGC 2287', NULL, 6.7667, -20.7542, '06h46m00s', '-20°45′15″', '大犬座', 'CMa', '疏散星团', 4.5, 12.0, NULL, NULL, NULL, NULL, '12,1,2', '大犬座中的疏散星团，视星等约4.5，视大小约12′。', NULL, NULL);
INSERT INTO celestial_objects VALUES ('m42', 'M42', 'NGC 1976', '猎户座大星云;Great Orion Nebula;Orion Nebula', 5.5879, -5.3897, '05h35m16s', '-05°23′23″', '猎户座', 'Ori', '发射星云', 4.0, 90.0, 60.0, NULL, NULL, NULL, '11,12,1', '猎户座中的发射星云，视星等约4.0，视大小约90′。全天最亮的弥漫星云，中心有猎户四边形聚星，小望远镜即可欣赏。', NULL, NULL);
INSERT INTO celestial_objects VALUES ('m43', 'M43', 'NGC 1982', '德梅朗星云;Mairan''s Nebula', 5.5921, -5.2675, '05h35m31s', '-05°16′03″', '猎户座', 'Ori', '发射星云', 9.0, 20.0, 15.0, NULL, NULL, NULL, '11,12,1', '猎户座中的发射星云，视星等约9.0，视大小约20′。', NULL, NULL);
INSERT INTO celestial_objects VALUES ('m44', 'M44', 'NGC 2632', '蜂巢星团;Beehive;Praesepe Cluster', 8.6728, 19.6721, '08h40m22s', '+19°40′20″', '巨蟹座', 'Cnc', '疏散星团', 3.7, 95.0, NULL, NULL, NULL, NULL, '1,2,3', '巨蟹座中的疏散星团，视星等约3.7，视大小约95′。巨蟹座中的大型疏散星团，双筒望远镜最佳。', NULL, NULL);
INSERT INTO celestial_objects VALUES ('m45', 'M45', NULL, '昴星团;Pleiades', 3.79, 24.1167, '03h47m24s', '+24°07′00″', '金牛座', 'Tau', '疏散星团', 1.6, 110.0, NULL, NULL, NULL, NULL, '11,12,1', '金牛座中的疏散星团，视星等约1.6，视大小约110′。最著名的疏散星团，肉眼可见六七颗亮星，双筒中最美。', NULL, NULL);
INSERT INTO celestial_objects VALUES ('m46', 'M46', 'NGC 2437', NULL, 7.6963, -14.81, '07h41m47s', '-14°48′36″', '船尾座', 'Pup', '疏散星团', 6.1, 21.0, NULL, NULL, NULL, NULL, '1,2,3', '船尾座中的疏散星团，视星等约6.1，视大小约21′。', NULL, NULL);
INSERT INTO celestial_objects VALUES ('m47', 'M47', 'NGC 2422', NULL, 7.6097, -14.4826, '07h36m35s', '-14°28′57″', '船尾座', 'Pup', '疏散星团', 4.4, 19.8, NULL, NULL, NULL, NULL, '1,2,3', '船尾座中的疏散星团，视星等约4.4，视大小约19.8′。', NULL, NULL);
INSERT INTO celestial_objects VALUES ('m48', 'M48', 'NGC 2548', NULL, 8.2287, -5.7504, '08h13m43s', '-05°45′01″', '长蛇座', 'Hya', '疏散星团', 5.8, 28.2, NULL, NULL, NULL, NULL, '1,2,3', '长蛇座中的疏散星团，视星等约5.8，视大小约28.2′。', NULL, NULL);
INSERT INTO celestial_objects VALUES ('m49', 'M49', 'NGC 4472', NULL, 12.4963, 8.0005, '12h29m47s', '+08°00′02″', '室女座', 'Vir', '星系', 8.4, 10.21, 8.38, NULL, NULL, NULL, '3,4,5', '室女座中的星系，视星等约8.4，视大小约10.2′。', NULL, NULL);
INSERT INTO celestial_objects VALUES ('m50', 'M50', 'NGC 2323', NULL, 7.0446, -8.364, '07h02m40s', '-08°21′50″', '麒麟座', 'Mon', '疏散星团', 5.9, 14.1, NULL, NULL, NULL, NULL, '12,1,2', '麒麟座中的疏散星团，视星等约5.9，视大小约14.1′。', NULL, NULL);
INSERT INTO celestial_objects VALUES ('m51', 'M51', 'NGC 5194', '涡状星系;Whirlpool Galaxy', 13.498, 47.1952, '13h29m53s', '+47°11′43″', '猎犬座', 'CVn', '星系', 8.4, 13.71, 11.67, NULL, NULL, NULL, '3,4,5', '猎犬座中的星系，视星等约8.4，视大小约13.7′。经典的正面旋涡星系，与伴星系NGC 5195相互作用。', NULL, NULL);
INSERT INTO celestial_objects VALUES ('m52', 'M52', 'NGC 7654', NULL, 23.4134, 61.5932, '23h24m48s', '+61°35′36″', '仙后座', 'Cas', '疏散星团', 7.3, 9.9, NULL, NULL, NULL, NULL, '8,9,10', '仙后座中的疏散星团，视星等约7.3，视大小约9.9′。', NULL, NULL);
INSERT INTO celestial_objects VALUES ('m53', 'M53', 'NGC 5024', NULL, 13.2153, 18.1691, '13h12m55s', '+18°10′09″', '后发座', 'Com', '球状星团', 7.6, 9.0, NULL, NULL, NULL, NULL, '3,4,5', '后发座中的球状星团，视星等约7.6，视大小约9′。', NULL, NULL);
INSERT INTO celestial_objects VALUES ('m54', 'M54', 'NGC 6715', NULL, 18.9176, -30.4785, '18h55m03s', '-30°28′43″', '人马座', 'Sgr', '球状星团', 7.7, 5.1, NULL, NULL, NULL, NULL, '6,7,8', '人马座中的球状星团，视星等约7.7，视大小约5.1′。', NULL, NULL);
INSERT INTO celestial_objects VALUES ('m55', 'M55', 'NGC 6809', NULL, 19.6665, -30.9621, '19h39m59s', '-30°57′44″', '人马座', 'Sgr', '球状星团', 6.49, 12.0, NULL, NULL, NULL, NULL, '7,8,9', '人马座中的球状星团，视星等约6.5，视大小约12′。', NULL, NULL);
INSERT INTO celestial_objects VALUES ('m56', 'M56', 'NGC 6779', NULL, 19.2765, 30.1845, '19h16m36s', '+30°11′04″', '天琴座', 'Lyr', '球状星团', 8.3, 5.8, NULL, NULL, NULL, NULL, '6,7,8', '天琴座中的球状星团，视星等约8.3，视大小约5.8′。', NULL, NULL);
INSERT INTO celestial_objects VALUES ('m57', 'M57', 'NGC 6720', '环状星云;Ring Nebula', 18.8931, 33.0286, '18h53m35s', '+33°01′43″', '天琴座', 'Lyr', '行星状星云', 8.8, 1.27, NULL, NULL, NULL, NULL, '6,7,8', '天琴座中的行星状星云，视星等约8.8，视大小约1.3′。天琴座中的小巧环形行星状星云，中等倍率下呈烟圈状。', NULL, NULL);
INSERT INTO celestial_objects VALUES ('m58', 'M58', 'NGC 4579', NULL, 12.6288, 11.8182, '12h37m44s', '+11°49′06″', '室女座', 'Vir', '星系', 9.7, 5.01, 3.84, NULL, NULL, NULL, '3,4,5', '室女座中的星系，视星等约9.7，视大小约5′。', NULL, NULL);
INSERT INTO celestial_objects VALUES ('m59', 'M59', 'NGC 4621', NULL, 12.7006, 11.647, '12h42m02s', '+11°38′49″', '室女座', 'Vir', '星系', 9.6, 4.55, 3.21, NULL, NULL, NULL, '3,4,5', '室女座中的星系，视星等约9.6，视大小约4.5′。', NULL, NULL);
INSERT INTO celestial_objects VALUES ('m60', 'M60', 'NGC 4649', NULL, 12.7278, 11.5527, '12h43m40s', '+11°33′10″', '室女座', 'Vir', '星系', 8.8, 6.78, 5.45, NULL, NULL, NULL, '3,4,5', '室女座中的星系，视星等约8.8，视大小约6.8′。', NULL, NULL);
INSERT INTO celestial_objects VALUES ('m61', 'M61', 'NGC 4303', NULL, 12.3653, 4.4736, '12h21m55s', '+04°28′25″', '室女座', 'Vir', '星系', 9.7, 6.89, 6.56, NULL, NULL, NULL, '3,4,5', '室女座中的星系，视星等约9.7，视大小约6.9′。', NULL, NULL);
INSERT INTO celestial_objects VALUES ('m62', 'M62', 'NGC 6266', NULL, 17.0202, -30.1124, '17h01m13s', '-30°06′45″', '蛇夫座', 'Oph', '球状星团', 6.5, 7.8, NULL, NULL, NULL, NULL, '5,6,7', '蛇夫座中的球状星团，视星等约6.5，视大小约7.8′。', NULL, NULL);
INSERT INTO celestial_objects VALUES ('m63', 'M63', 'NGC 5055', '向日葵星系;Sunflower Galaxy', 13.2637, 42.0293, '13h15m49s', '+42°01′45″', '猎犬座', 'CVn', '星系', 8.6, 11.83, 7.16, NULL, NULL, NULL, '3,4,5', '猎犬座中的星系，视星等约8.6，视大小约11.8′。', NULL, NULL);
INSERT INTO celestial_objects VALUES ('m64', 'M64', 'NGC 4826', '黑眼星系;Black Eye Galaxy;Evil Eye Galaxy', 12.9455, 21.683, '12h56m44s', '+21°40′59″', '后发座', 'Com', '星系', 8.5, 10.52, 5.33, NULL, NULL, NULL, '3,4,5', '后发座中的星系，视星等约8.5，视大小约10.5′。', NULL, NULL);
INSERT INTO celestial_objects VALUES ('m65', 'M65', 'NGC 3623', NULL, 11.3155, 13.0924, '11h18m56s', '+13°05′33″', '狮子座', 'Leo', '星系', 9.3, 7.64, 1.97, NULL, NULL, NULL, '2,3,4', '狮子座中的星系，视星等约9.3，视大小约7.6′。', NULL, NULL);
INSERT INTO celestial_objects VALUES ('m66', 'M66', 'NGC 3627', NULL, 11.3375, 12.9915, '11h20m15s', '+12°59′29″', '狮子座', 'Leo', '星系', 8.9, 10.28, 4.61, NULL, NULL, NULL, '2,3,4', '狮子座中的星系，视星等约8.9，视大小约10.3′。', NULL, NULL);
INSERT INTO celestial_objects VALUES ('m67', 'M67', 'NGC 2682', NULL, 8.8556, 11.8119, '08h51m20s', '+11°48′43″', '巨蟹座', 'Cnc', '疏散星团', 6.1, 33.0, NULL, NULL, NULL, NULL, '1,2,3', '巨蟹座中的疏散星团，视星等约6.1，视大小约33′。', NULL, NULL);
INSERT INTO celestial_objects VALUES ('m68', 'M68', 'NGC 4590', NULL, 12.6578, -26.743, '12h39m28s', '-26°44′35″', '长蛇座', 'Hya', '球状星团', 7.8, 6.6, NULL, NULL, NULL, NULL, '3,4,5', '长蛇座中的球状星团，视星等约7.8，视大小约6.6′。', NULL, NULL);
INSERT INTO celestial_objects VALUES ('m69', 'M69', 'NGC 6637', NULL, 18.5231, -32.348, '18h31m23s', '-32°20′53″', '人马座', 'Sgr', '球状星团', 7.6, 5.7, NULL, NULL, NULL, NULL, '6,7,8', '人马座中的球状星团，视星等约7.6，视大小约5.7′。', NULL, NULL);
INSERT INTO celestial_objects VALUES ('m70', 'M70', 'NGC 6681', NULL, 18.7202, -32.2919, '18h43m13s', '-32°17′31″', '人马座', 'Sgr', '球状星团', 7.9, 6.6, NULL, NULL, NULL, NULL, '6,7,8', '人马座中的球状星团，视星等约7.9，视大小约6.6′。', NULL, NULL);
INSERT INTO celestial_objects VALUES ('m71', 'M71', 'NGC 6838', NULL, 19.8961, 18.7784, '19h53m46s', '+18°46′42″', '天箭座', 'Sge', '球状星团', 8.2, 6.9, NULL, NULL, NULL, NULL, '7,8,9', '天箭座中的球状星团，视星等约8.2，视大小约6.9′。', NULL, NULL);
INSERT INTO celestial_objects VALUES ('m72', 'M72', 'NGC 6981', NULL, 20.8911, -12.5371, '20h53m28s', '-12°32′14″', '宝瓶座', 'Aqr', '球状星团', 9.3, 4.5, NULL, NULL, NULL, NULL, '7,8,9', '宝瓶座中的球状星团，视星等约9.3，视大小约4.5′。', NULL, NULL);
INSERT INTO celestial_objects VALUES ('m73', 'M73', 'NGC 6994', NULL, 20.9822, -12.6355, '20h58m56s', '-12°38′08″', '宝瓶座', 'Aqr', '星群', 8.9, 2.8, NULL, NULL, NULL, NULL, '7,8,9', '宝瓶座中的星群，视星等约8.9，视大小约2.8′。宝瓶座中由四颗恒星组成的小星群。', NULL, NULL);
INSERT INTO celestial_objects VALUES ('m74', 'M74', 'NGC 628', NULL, 1.6116, 15.7837, '01h36m42s', '+15°47′01″', '双鱼座', 'Psc', '星系', 9.4, 9.89, 9.33, NULL, NULL, NULL, '10,11,12', '双鱼座中的星系，视星等约9.4，视大小约9.9′。', NULL, NULL);
INSERT INTO celestial_objects VALUES ('m75', 'M75', 'NGC 6864', NULL, 20.1013, -21.9222, '20h06m05s', '-21°55′20″', '人马座', 'Sgr', '球状星团', 8.5, 3.6, NULL, NULL, NULL, NULL, '7,8,9', '人马座中的球状星团，视星等约8.5，视大小约3.6′。', NULL, NULL);
INSERT INTO celestial_objects VALUES ('m76', 'M76', 'NGC 650', '小哑铃星云;Barbell Nebula;Cork Nebula', 1.7055, 51.5755, '01h42m20s', '+51°34′32″', '英仙座', 'Per', '行星状星云', 10.1, 1.12, NULL, NULL, NULL, NULL, '10,11,12', '英仙座中的行星状星云，视星等约10.1，视大小约1.1′。英仙座中暗弱的小型行星状星云，是最难观测的梅西耶天体之一。', NULL, NULL);
INSERT INTO celestial_objects VALUES ('m77', 'M77', 'NGC 1068', NULL, 2.7113, -0.0133, '02h42m41s', '-00°00′48″', '鲸鱼座', 'Cet', '活动星系', 8.9, 6.11, 5.61, NULL, NULL, NULL, '10,11,12', '鲸鱼座中的活动星系，视星等约8.9，视大小约6.1′。', NULL, NULL);
INSERT INTO celestial_objects VALUES ('m78', 'M78', 'NGC 2068', NULL, 5.7794, 0.0793, '05h46m46s', '+00°04′45″', '猎户座', 'Ori', '反射星云', 8.0, 4.5, NULL, NULL, NULL, NULL, '12,1,2', '猎户座中的反射星云，视星等约8.0，视大小约4.5′。', NULL, NULL);
INSERT INTO celestial_objects VALUES ('m79', 'M79', 'NGC 1904', NULL, 5.4029, -24.5242, '05h24m11s', '-24°31′27″', '天兔座', 'Lep', '球状星团', 7.7, 7.2, NULL, NULL, NULL, NULL, '11,12,1', '天兔座中的球状星团，视星等约7.7，视大小约7.2′。', NULL, NULL);
INSERT INTO celestial_objects VALUES ('m80', 'M80', 'NGC 6093', NULL, 16.284, -22.9751, '16h17m03s', '-22°58′30″', '天蝎座', 'Sco', '球状星团', 7.3, 5.7, NULL, NULL, NULL, NULL, '5,6,7', '天蝎座中的球状星团，视星等约7.3，视大小约5.7′。', NULL, NULL);
INSERT INTO celestial_objects VALUES ('m81', 'M81', 'NGC 3031', '波德星系;Bode''s Galaxy', 9.9259, 69.0653, '09h55m33s', '+69°03′55″', '大熊座', 'UMa', '星系', 6.9, 21.63, 11.25, NULL, NULL, NULL, '2,3,4', '大熊座中的星系，视星等约6.9，视大小约21.6′。明亮的旋涡星系，与M82同处一个视场。', NULL, NULL);
INSERT INTO celestial_objects VALUES ('m82', 'M82', 'NGC 3034', '雪茄星系;Cigar Galaxy', 9.9313, 69.6794, '09h55m53s', '+69°40′46″', '大熊座', 'UMa', '不规则星系', 8.4, 10.99, 5.11, NULL, NULL, NULL, '2,3,4', '大熊座中的不规则星系，视星等约8.4，视大小约11′。侧向的星暴星系，中部有明显暗带。', NULL, NULL);
INSERT INTO celestial_objects VALUES ('m83', 'M83', 'NGC 5236', '南风车星系;Southern Pinwheel Galaxy', 13.6169, -29.8654, '13h37m01s', '-29°51′55″', '长蛇座', 'Hya', '星系', 7.6, 13.61, 13.21, NULL, NULL, NULL, '4,5,6', '长蛇座中的星系，视星等约7.6，视大小约13.6′。', NULL, NULL);
INSERT INTO celestial_objects VALUES ('m84', 'M84', 'NGC 4374', NULL, 12.4177, 12.887, '12h25m04s', '+12°53′13″', '室女座', 'Vir', '星系', 9.1, 7.41, 6.44, NULL, NULL, NULL, '3,4,5', '室女座中的星系，视星等约9.1，视大小约7.4′。', NULL, NULL);
INSERT INTO celestial_objects VALUES ('m85', 'M85', 'NGC 4382', NULL, 12.4234, 18.1915, '12h25m24s', '+18°11′29″', '后发座', 'Com', '星系', 9.1, 6.95, 5.35, NULL, NULL, NULL, '3,4,5', '后发座中的星系，视星等约9.1，视大小约7′。', NULL, NULL);
INSERT INTO celestial_objects VALUES ('m86', 'M86', 'NGC 4406', NULL, 12.4366, 12.9462, '12h26m12s', '+12°56′46″', '室女座', 'Vir', '星系', 8.9, 11.53, 8.43, NULL, NULL, NULL, '3,4,5', '室女座中的星系，视星等约8.9，视大小约11.5′。', NULL, NULL);
INSERT INTO celestial_objects VALUES ('m87', 'M87', 'NGC 4486', '室女座A;Virgo Galaxy', 12.5137, 12.3911, '12h30m49s', '+12°23′28″', '室女座', 'Vir', '射电星系', 8.6, 7.11, 6.67, NULL, NULL, NULL, '3,4,5', '室女座中的射电星系，视星等约8.6，视大小约7.1′。室女座星系团中心的巨椭圆星系，拥有著名的喷流和超大质量黑洞。', NULL, NULL);
INSERT INTO celestial_objects VALUES ('m88', 'M88', 'NGC 4501', NULL, 12.5331, 14.4204, '12h31m59s', '+14°25′13″', '后发座', 'Com', '星系', 9.6, 8.65, 4.38, NULL, NULL, NULL, '3,4,5', '后发座中的星系，视星等约9.6，视大小约8.7′。', NULL, NULL);
INSERT INTO celestial_objects VALUES ('m89', 'M89', 'NGC 4552', NULL, 12.5944, 12.5563, '12h35m40s', '+12°33′23″', '室女座', 'Vir', '星系', 9.8, 8.13, 8.0, NULL, NULL, NULL, '3,4,5', '室女座中的星系，视星等约9.8，视大小约8.1′。', NULL, NULL);
INSERT INTO celestial_objects VALUES ('m90', 'M90', 'NGC 4569', NULL, 12.6138, 13.1629, '12h36m50s', '+13°09′46″', '室女座', 'Vir', '星系', 9.5, 9.12, 3.82, NULL, NULL, NULL, '3,4,5', '室女座中的星系，视星等约9.5，视大小约9.1′。', NULL, NULL);
INSERT INTO celestial_objects VALUES ('m91', 'M91', 'NGC 4548', NULL, 12.5907, 14.4963, '12h35m26s', '+14°29′47″', '后发座', 'Com', '星系', 10.2, 5.55, 4.52, NULL, NULL, NULL, '3,4,5', '后发座中的星系，视星等约10.2，视大小约5.5′。', NULL, NULL);
INSERT INTO celestial_objects VALUES ('m92', 'M92', 'NGC 6341', NULL, 17.2854, 43.1365, '17h17m07s', '+43°08′11″', '武仙座', 'Her', '球状星团', 6.52, 14.4, NULL, NULL, NULL, NULL, '5,6,7', '武仙座中的球状星团，视星等约6.5，视大小约14.4′。常被M13掩盖光芒的明亮球状星团。', NULL, NULL);
INSERT INTO celestial_objects VALUES ('m93', 'M93', 'NGC 2447', NULL, 7.7415, -23.8531, '07h44m29s', '-23°51′11″', '船尾座', 'Pup', '疏散星团', 6.2, 15.0, NULL, NULL, NULL, NULL, '1,2,3', '船尾座中的疏散星团，视星等约6.2，视大小约15′。', NULL, NULL);
INSERT INTO celestial_objects VALUES ('m94', 'M94', 'NGC 4736', NULL, 12.8481, 41.1204, '12h50m53s', '+41°07′13″', '猎犬座', 'CVn', '星系', 8.2, 7.74, 6.68, NULL, NULL, NULL, '3,4,5', '猎犬座中的星系，视星等约8.2，视大小约7.7′。', NULL, NULL);
INSERT INTO celestial_objects VALUES ('m95', 'M95', 'NGC 3351', NULL, 10.7327, 11.7038, '10h43m58s', '+11°42′14″', '狮子座', 'Leo', '星系', 9.7, 7.23, 4.45, NULL, NULL, NULL, '2,3,4', '狮子座中的星系，视星等约9.7，视大小约7.2′。', NULL, NULL);
INSERT INTO celestial_objects VALUES ('m96', 'M96', 'NGC 3368', NULL, 10.7794, 11.8199, '10h46m46s', '+11°49′12″', '狮子座', 'Leo', '星系', 9.2, 8.26, 5.51, NULL, NULL, NULL, '2,3,4', '狮子座中的星系，视星等约9.2，视大小约8.3′。', NULL, NULL);
INSERT INTO celestial_objects VALUES ('m97', 'M97', 'NGC 3587', '猫头鹰星云;Owl Nebula', 11.2466, 55.019, '11h14m48s', '+55°01′08″', '大熊座', 'UMa', '行星状星云', 9.9, 2.83, NULL, NULL, NULL, NULL, '2,3,4', '大熊座中的行星状星云，视星等约9.9，视大小约2.8′。面亮度较低的行星状星云，表面有两个暗斑，像猫头鹰的眼睛。', NULL, NULL);
INSERT INTO celestial_objects VALUES ('m98', 'M98', 'NGC 4192', NULL, 12.2301, 14.9003, '12h13m48s', '+14°54′01″', '后发座', 'Com', '星系', 10.1, 11.04, 2.66, NULL, NULL, NULL, '3,4,5', '后发座中的星系，视星等约10.1，视大小约11′。', NULL, NULL);
INSERT INTO celestial_objects VALUES ('m99', 'M99', 'NGC 4254', 'Coma Pinwheel;Virgo Cluster Pinwheel', 12.3138, 14.4165, '12h18m50s', '+14°24′59″', '后发座', 'Com', '星系', 9.9, 5.04, 4.74, NULL, NULL, NULL, '3,4,5', '后发座中的星系，视星等约9.9，视大小约5′。', NULL, NULL);
INSERT INTO celestial_objects VALUES ('m100', 'M100', 'NGC 4321', NULL, 12.3819, 15.8218, '12h22m55s', '+15°49′18″', '后发座', 'Com', '星系', 9.3, 6.1, 5.62, NULL, NULL, NULL, '3,4,5', '后发座中的星系，视星等约9.3，视大小约6.1′。', NULL, NULL);
INSERT INTO celestial_objects VALUES ('m101', 'M101', 'NGC 5457', '风车星系', 14.0535, 54.3489, '14h03m13s', '+54°20′56″', '大熊座', 'UMa', '星系', 7.9, 23.99, 23.07, NULL, NULL, NULL, '4,5,6', '大熊座中的星系，视星等约7.9，视大小约24′。大而暗弱的正面旋涡星系，需要暗夜和较大口径。', NULL, NULL);
INSERT INTO celestial_objects VALUES ('m102', 'M102', 'NGC 5866', '纺锤星系;Spindle Galaxy', 15.1082, 55.7633, '15h06m29s', '+55°45′48″', '天龙座', 'Dra', '星系', 9.9, 6.4, 2.8, NULL, NULL, NULL, '4,5,6', '天龙座中的星系，视星等约9.9，视大小约6.4′。', NULL, NULL);
INSERT INTO celestial_objects VALUES ('m103', 'M103', 'NGC 581', NULL, 1.5561, 60.658, '01h33m22s', '+60°39′29″', '仙后座', 'Cas', '疏散星团', 7.4, 4.5, NULL, NULL, NULL, NULL, '9,10,11', '仙后座中的疏散星团，视星等约7.4，视大小约4.5′。', NULL, NULL);
INSERT INTO celestial_objects VALUES ('m104', 'M104', 'NGC 4594', '草帽星系;Sombrero Galaxy', 12.6665, -11.6231, '12h39m59s', '-11°37′23″', '室女座', 'Vir', '星系', 8.0, 8.45, 4.91, NULL, NULL, NULL, '3,4,5', '室女座中的星系，视星等约8.0，视大小约8.4′。侧向的旋涡星系，中央有一条显著的尘埃带。', NULL, NULL);
INSERT INTO celestial_objects VALUES ('m105', 'M105', 'NGC 3379', NULL, 10.7971, 12.5816, '10h47m50s', '+12°34′54″', '狮子座', 'Leo', '星系', 9.3, 4.89, 4.25, NULL, NULL, NULL, '2,3,4', '狮子座中的星系，视星等约9.3，视大小约4.9′。', NULL, NULL);
INSERT INTO celestial_objects VALUES ('m106', 'M106', 'NGC 4258', NULL, 12.316, 47.304, '12h18m58s', '+47°18′14″', '猎犬座', 'CVn', '星系', 8.4, 16.98, 7.24, NULL, NULL, NULL, '3,4,5', '猎犬座中的星系，视星等约8.4，视大小约17′。', NULL, NULL);
INSERT INTO celestial_objects VALUES ('m107', 'M107', 'NGC 6171', NULL, 16.5422, -13.0536, '16h32m32s', '-13°03′13″', '蛇夫座', 'Oph', '球状星团', 7.9, 7.8, NULL, NULL, NULL, NULL, '5,6,7', '蛇夫座中的球状星团，视星等约7.9，视大小约7.8′。', NULL, NULL);
INSERT INTO celestial_objects VALUES ('m108', 'M108', 'NGC 3556', NULL, 11.1919, 55.6741, '11h11m31s', '+55°40′27″', '大熊座', 'UMa', '星系', 10.0, 3.98, 1.66, NULL, NULL, NULL, '2,3,4', '大熊座中的星系，视星等约10.0，视大小约4′。', NULL, NULL);
INSERT INTO celestial_objects VALUES ('m109', 'M109', 'NGC 3992', NULL, 11.96, 53.3745, '11h57m36s', '+53°22′28″', '大熊座', 'UMa', '星系', 9.8, 8.07, 5.64, NULL, NULL, NULL, '3,4,5', '大熊座中的星系，视星等约9.8，视大小约8.1′。', NULL, NULL);
INSERT INTO celestial_objects VALUES ('m110', 'M110', 'NGC 205', NULL, 0.6728, 41.6853, '00h40m22s', '+41°41′07″', '仙女座', 'And', '星系', 8.5, 16.22, 9.59, NULL, NULL, NULL, '9,10,11', '仙女座中的星系，视星等约8.5，视大小约16.2′。', NULL, NULL);
INSERT INTO celestial_objects VALUES ('planet_sun', 'sun', NULL, '太阳Sun', 18.7529, -23.0332, NULL, NULL, NULL, NULL, '恒星', -26.7, 32.0, NULL, NULL, NULL, NULL, NULL, '太阳系的中心恒星。观测必须使用专用太阳滤镜，切勿直视。位置随时间变化，由程序实时计算。', 'assets/images/solar_system.gif', NULL);
INSERT INTO celestial_objects VALUES ('planet_moon', 'moon', NULL, '月球Moon', 14.8293, -10.7989, NULL, NULL, NULL, NULL, '卫星', -12.7, 31.0, NULL, NULL, NULL, NULL, NULL, '地球唯一的天然卫星，环形山与月海在小望远镜中清晰可见。位置随时间变化，由程序实时计算。', 'assets/images/solar_system.gif', NULL);
INSERT INTO celestial_objects VALUES ('planet_mercury', 'mercury', NULL, '水星Mercury', 18.1398, -24.4211, NULL, NULL, NULL, NULL, '行星', 0.0, NULL, NULL, NULL, NULL, NULL, NULL, '离太阳最近的行星，只在日出前或日落后低空可见。位置随时间变化，由程序实时计算。', 'assets/images/solar_system.gif', NULL);
INSERT INTO celestial_objects VALUES ('planet_venus', 'venus', NULL, '金星Venus', 15.9939, -18.4536, NULL, NULL, NULL, NULL, '行星', -4.0, NULL, NULL, NULL, NULL, NULL, NULL, '夜空中最亮的行星，望远镜中可见盈亏相位。位置随时间变化，由程序实时计算。', 'assets/images/solar_system.gif', NULL);
INSERT INTO celestial_objects VALUES ('planet_mars', 'mars', NULL, '火星Mars', 22.0357, -13.1766, NULL, NULL, NULL, NULL, '行星', 0.0, NULL, NULL, NULL, NULL, NULL, NULL, '红色行星，冲日前后可见表面明暗区域和极冠。位置随时间变化，由程序实时计算。', 'assets/images/solar_system.gif', NULL);
INSERT INTO celestial_objects VALUES ('planet_jupiter', 'jupiter', NULL, '木星Jupiter', 1.5969, 8.6307, NULL, NULL, NULL, NULL, '行星', -2.0, NULL, NULL, NULL, NULL, NULL, NULL, '太阳系最大的行星，小望远镜即可看到云带和四颗伽利略卫星。位置随时间变化，由程序实时计算。', 'assets/images/solar_system.gif', NULL);
INSERT INTO celestial_objects VALUES ('planet_saturn', 'saturn', NULL, '土星Saturn', 2.5713, 12.5468, NULL, NULL, NULL, NULL, '行星', 0.5, NULL, NULL, NULL, NULL, NULL, NULL, '以光环闻名的行星，小望远镜即可看到光环。位置随时间变化，由程序实时计算。', 'assets/images/solar_system.gif', NULL);
INSERT INTO celestial_objects VALUES ('planet_uranus', 'uranus', NULL, '天王星Uranus', 21.2227, -16.7719, NULL, NULL, NULL, NULL, '行星', 5.7, NULL, NULL, NULL, NULL, NULL, NULL, '冰巨星，望远镜中呈青绿色小圆面。位置随时间变化，由程序实时计算。', 'assets/images/solar_system.gif', NULL);
INSERT INTO celestial_objects VALUES ('planet_neptune', 'neptune', NULL, '海王星Neptune', 20.3272, -19.3152, NULL, NULL, NULL, NULL, '行星', 7.8, NULL, NULL, NULL, NULL, NULL, NULL, '最遥远的行星，望远镜中呈蓝色小点。位置随时间变化，由程序实时计算。', 'assets/images/solar_system.gif', NULL);
COMMIT;
