#!/bin/bash
# Starts the modeller in the Eclipse workbench from the bundles that `mvn -B verify` lays out in
# target/bundles: writes config.ini and launches Equinox. Arguments are passed on to the
# application (e.g. -model <file>); JAVA_OPTS go to the JVM (e.g. -Dconcretemodeller.model=<file>).
# `start.sh -test` instead runs the tests of target/*-tests.jar inside the workbench.
set -euo pipefail
cd "$(dirname "$0")"
bundles=$PWD/target/bundles
app=ics.eaat.concretemodeller.abstractui.application
run=$PWD/target/run
extra=()
cmd=()
if [ "${1:-}" = -test ]; then
	shift
	app=ics.eaat.concretemodeller.abstractui.testapplication
	run=$PWD/target/test-run
	extra=("$PWD"/target/*-tests.jar)
	cmd=(timeout 1800)
	rm -rf "$run"
fi
[ -f "$bundles/org.eclipse.osgi.jar" ] || { echo "no bundles in $bundles: run mvn -B verify first" >&2; exit 1; }

list=
for jar in "$bundles"/*.jar "${extra[@]}"; do
	case $(basename "$jar" .jar) in
		org.eclipse.osgi|org.eclipse.equinox.launcher) continue ;;
		org.apache.felix.scr|org.eclipse.equinox.common|org.eclipse.equinox.event) flag=@2:start ;;
		org.eclipse.core.runtime) flag=@start ;;
		*) flag= ;;
	esac
	list="$list${list:+,}reference:file:$jar$flag"
done
rm -rf "$run/config"
mkdir -p "$run/config"
cat > "$run/config/config.ini" <<EOF
osgi.bundles=$list
osgi.bundles.defaultStartLevel=4
eclipse.application=$app
osgi.clean=true
EOF

cmd+=(java ${JAVA_OPTS:-} -Dosgi.framework=file:"$bundles/org.eclipse.osgi.jar"
	-jar "$bundles/org.eclipse.equinox.launcher.jar" -install "$run" -configuration "$run/config"
	-data "$run/workspace" -consoleLog -application "$app" "$@")
if [ -z "${DISPLAY:-}" ]; then
	cmd=(xvfb-run -a -s "-screen 0 1280x1024x24" "${cmd[@]}")
fi
exec "${cmd[@]}"
