#!/usr/bin/env bash
# Abre os AARs que o pom copiou (target/aar e, só para os testes, target/aar-test): as classes vão
# para target/classes (ou target/test-classes), os recursos entram no aapt do Debian, que gera o R
# do app e de cada biblioteca e o target/resources.ap_ que o Robolectric lê.
set -euo pipefail
cd "$(dirname "$0")/.."
t=$PWD/target
mkdir -p "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r"
res=() pacotes=()
for aar in "$t"/aar/*.aar "$t"/aar-test/*.aar; do
  nome=$(basename "$aar" .aar) destino=$t/classes
  if [[ $aar == */aar-test/* ]]; then
    [[ -e $t/aar/$nome.aar ]] && continue
    destino=$t/test-classes
  fi
  dir=$t/aar-x/$nome
  rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [[ -f $jar ]] && unzip -qqo "$jar" -d "$destino"
  done
  [[ $destino == "$t/classes" ]] || continue
  [[ -d $dir/res ]] && res+=(-S "$dir/res")
  if [[ -s $dir/R.txt ]]; then
    pacotes+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
  fi
done
extra=$(IFS=:; echo "${pacotes[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -A src/main/assets --extra-packages "$extra" -I /usr/share/android-framework-res/framework-res.apk \
  -J "$t/generated-sources/r" -F "$t/resources.ap_"
cat >"$t/test-classes/com/android/tools/test_config.properties" <<FIM
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_custom_package=com.eldevan.testedegravidez
FIM
