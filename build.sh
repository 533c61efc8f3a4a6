#!/bin/bash
set -e;T=target D=$T/target/dependency M=src/main C=$T/test-classes/com/android/tools
mkdir -p $T/p/values $T/r $C
# d VERSION [GROUP:]ARTIFACT..; no GROUP: androidx.<ARTIFACT up to '-'>; GROUP .x: androidx.x
d(){ v=$1;shift;for i;do n=${i#*:} g=${i%:*};[ $i = $n ]&&g=.${i%%-*};[[ $g = .* ]]&&g=androidx$g
echo "<dependency><groupId>$g</groupId><artifactId>$n</artifactId><version>$v</version>$x$s</dependency>";done;}
a(){ x='<type>aar</type><exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions>' d $@;}
{ echo '<project><modelVersion>4.0.0</modelVersion><groupId>x</groupId><artifactId>x</artifactId><version>1</version><dependencies>'
d 2.2.21 org.jetbrains.kotlin:kotlin-stdlib
d 1.8.1 org.jetbrains.kotlinx:kotlinx-coroutines-android
d 1.7.3 org.jetbrains.kotlinx:kotlinx-serialization-core-jvm
d 2.11.0 com.squareup.retrofit2:{retrofit,converter-gson}
d 4.12.0 com.squareup.okhttp3:okhttp
d 3.9.0 com.squareup.okio:okio-jvm
d 2.2.0 .arch.core:core-common
d 1.5.0 collection-jvm
d 1.2.0 concurrent-futures-ktx
d 2.9.4 lifecycle-common-jvm
a 1.9.4 .compose.{animation:animation{,-core},foundation:foundation{,-layout},runtime:runtime{,-annotation,-saveable},ui:ui{,-geometry,-graphics,-text,-unit,-util}}-android
a 1.9.3 .compose.material:material-ripple-android
a 1.7.8 .compose.material:material-icons-{core,extended}-android
a 1.4.0 .compose.material3:material3-android emoji2 profileinstaller
a 2.9.4 lifecycle-{livedata-core,process,viewmodel-ktx} {lifecycle-{runtime{,-compose,-ktx},viewmodel{,-compose,-savedstate}},navigation-{common,compose,runtime}}-android
a 1.8.2 activity{,-compose,-ktx}
a 1.15.0 core{,-ktx}
a 1.3.3 savedstate{,-compose}-android savedstate-ktx
a 2.2.0 .arch.core:core-runtime
a 1.0.0 autofill core-viewtree customview-poolingcontainer interpolator
a 1.0.1 graphics-path
a 1.1.0 vectordrawable{,-animated}
a 1.1.1 startup-runtime versionedparcelable
a 1.2.0 tracing
a 1.3.7 exifinterface
a 1.4.1 annotation-experimental
a 1.6.1 appcompat-resources
a 0.32.0 com.google.accompanist:accompanist-drawablepainter
a 2.7.0 io.coil-kt:coil{,-base,-compose,-compose-base}
s='<scope>test</scope>'
d 1.8.1 org.jetbrains.kotlinx:kotlinx-coroutines-test-jvm
d 1.3 org.hamcrest:hamcrest-library
a 1.9.3 .compose.ui:ui-test{,-junit4}-android
a 1.7.0 .test:{core,runner}
a 1.8.0 .test:monitor
a 1.3.0 .test.ext:junit
a 3.7.0 .test.espresso:espresso-{core,idling-resource}
a 1.6.0 .test.services:storage
echo '</dependencies></project>';}>$T/a.xml
mvn -q -f $T/a.xml org.apache.maven.plugins:maven-dependency-plugin:3.9.0:copy-dependencies -Dmdep.useSubDirectoryPerScope
for f in $D/*/*.?ar;do c=$T/classes;[[ $f = */test/* ]]&&c=$T/test-classes
[[ $f = *.jar ]]&&unzip -qo $f -d $c&&continue
x=${f%.aar};unzip -qo $f -d $x;unzip -qo $x/classes.jar -d $c;unzip -qo "$x/libs/*" -d $c 2>/dev/null||:
[ -d $x/res ]&&r+=" -S $x/res"
[ -s $x/R.txt ]&&p+=:$(grep -oP 'package="\K[^"]+' $x/AndroidManifest.xml)
done
sed -i 's/<id name=/<item type="id" name=/g;s/"android:lStar/"android_lStar" format="float/' $D/*/*/res/values*/*.xml
# a style's dots stand as '_' in R.java
perl -nle 'BEGIN{print"<resources>"}$t=$1 if/class (\w+)/;while(/(\w+) *= *(0x\w+)/g){($n,$i)=($1,$2);$n=~y/_/./ if$t eq"style";print"<public type=\"$t\" name=\"$n\" id=\"$i\"/>"}END{print"</resources>"}' $M/java/*/*/*/R.java>$T/p/values/public.xml
# android:dataExtractionRules is API 31, unknown to the API 29 framework aapt builds against
sed /dataExtractionRules/d $M/AndroidManifest.xml>$T/AndroidManifest.xml
aapt p -f -m --auto-add-overlay -M $T/AndroidManifest.xml -S $M/res -S $T/p $r -I /usr/share/android-framework-res/framework-res.apk --extra-packages ${p:1} -J $T/r -F $T/r.ap_
rm -r $T/r/com/example
javac -d $T/classes $(find $T/r -name R.java)
echo "android_resource_apk=$T/r.ap_
android_merged_manifest=$M/AndroidManifest.xml">$C/test_config.properties
